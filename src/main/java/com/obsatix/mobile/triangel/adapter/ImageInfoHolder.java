package com.obsatix.mobile.triangel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views: image, title, icon, label and value.
 */
class ImageInfoHolder {
	ImageView image;
	TextView title;
	ImageView icon;
	TextView label;
	TextView value;
}
