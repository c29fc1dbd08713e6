package com.obsatix.mobile.triangel.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 加载到的图片容器
 * Carries the bitmap, its view and its path to the UI handler for the tag check.
 */
class LoadResult {
	// 需要加载图片的Imageview
	ImageView imageView;
	// 经过压缩处理的required图片
	Bitmap bitmap;
	// 图片在LruCache中的key唯一标示
	String key;
}
