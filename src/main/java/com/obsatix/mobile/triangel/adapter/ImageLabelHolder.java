/*
 * Package-private holder pairing one ImageView with one label TextView.
 */
package com.obsatix.mobile.triangel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageLabelHolder {
	ImageView image;
	TextView label;
}
