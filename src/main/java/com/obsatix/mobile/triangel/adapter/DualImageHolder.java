package com.obsatix.mobile.triangel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views: two images and six text views.
 */
class DualImageHolder {
	ImageView firstImage;
	ImageView secondImage;
	TextView textOne;
	TextView textTwo;
	TextView textThree;
	TextView textFour;
	TextView textFive;
	TextView textSix;
}
