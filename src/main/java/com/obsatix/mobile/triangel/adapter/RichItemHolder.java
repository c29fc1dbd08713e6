package com.obsatix.mobile.triangel.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached views of a wish card on the main screen.
 */
class RichItemHolder {
	ImageView image;
	TextView title;
	TextView uvNumber;
	TextView applyNumber;
	TextView admiredNumber;
	LinearLayout admiredLayout;
	ImageView admiredImage;
	TextView photoNumber;
	TextView nickname;
}
