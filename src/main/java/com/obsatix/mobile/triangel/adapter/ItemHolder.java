package com.obsatix.mobile.triangel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views: image, title, two details, icon and extra.
 */
class ItemHolder {
	ImageView image;
	TextView title;
	TextView detailOne;
	TextView detailTwo;
	ImageView icon;
	TextView extra;
}
