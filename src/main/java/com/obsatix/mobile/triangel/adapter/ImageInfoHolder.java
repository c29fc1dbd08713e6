package com.obsatix.mobile.triangel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of a user row: photo, title, info, sex icon and attention state.
 */
class ImageInfoHolder {
	ImageView image;
	TextView title;
	ImageView sexIcon;
	TextView info;
	TextView attentionState;
}
