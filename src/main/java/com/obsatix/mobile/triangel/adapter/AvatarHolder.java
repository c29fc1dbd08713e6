package com.obsatix.mobile.triangel.adapter;

import android.widget.ImageView;

import com.obsatix.mobile.triangel.tools.roundimageview.RoundedImageView;

/**
 * Cached row views: a rounded avatar image and a badge.
 */
class AvatarHolder {
	RoundedImageView avatar;
	ImageView badge;
}
