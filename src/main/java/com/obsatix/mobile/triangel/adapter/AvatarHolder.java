package com.obsatix.mobile.triangel.adapter;

import android.widget.ImageView;

import com.obsatix.mobile.triangel.tools.roundimageview.RoundedImageView;

/**
 * Cached views of a photo grid cell: the rounded photo and its delete button.
 */
class AvatarHolder {
	RoundedImageView photo;
	ImageView deleteImage;
}
