package com.obsatix.mobile.triangel.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached row views: image, six texts, a container and an icon.
 */
class RichItemHolder {
	ImageView image;
	TextView textOne;
	TextView textTwo;
	TextView textThree;
	TextView textFour;
	LinearLayout container;
	ImageView icon;
	TextView textFive;
	TextView textSix;
}
