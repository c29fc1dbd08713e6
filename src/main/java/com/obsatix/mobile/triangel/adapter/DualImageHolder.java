package com.obsatix.mobile.triangel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of a row in the latest-wish list.
 */
class DualImageHolder {
	ImageView wishImage;
	ImageView photoImage;
	TextView wishTitle;
	TextView businessName;
	TextView nickname;
	TextView announceTime;
	TextView applicantsNumber;
	TextView likeNumber;
}
