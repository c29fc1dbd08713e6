package com.obsatix.mobile.triangel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of a row in the business search list.
 */
class ItemHolder {
	ImageView image;
	TextView title;
	TextView address;
	TextView avgPrice;
	ImageView rating;
	TextView distance;
}
