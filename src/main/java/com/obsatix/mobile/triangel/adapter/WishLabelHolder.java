package com.obsatix.mobile.triangel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * uvNumber shows views, admiredNumber visits, and applyNumber applicants.
 */
class WishLabelHolder {
	ImageView image;
	TextView title;
	TextView uvNumber;
	TextView applyNumber;
	TextView admiredNumber;

}
