/*
 * Package-private holder for an image and three text views: title, subtitle, detail.
 */
package com.obsatix.mobile.triangel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextHolder {
	ImageView image;
	TextView title;
	TextView subtitle;
	TextView detail;
}
