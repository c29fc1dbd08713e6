/*
 * Width and height in pixels, filled by getImageSize as the decode target.
 */
package com.obsatix.mobile.triangel.widget;

/**
 * 将图片压缩到指定大小，对ImageView的大小只进行读取，不进行设置
 *
 */
class ImageSize {
	int width;
	int height;
}
