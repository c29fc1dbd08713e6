package com.obsatix.mobile.triangel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/*****************************************************************************************
 * TaSpace页面使用
 */
class WishItemHolder {
	/**
	 * likeNumber shows visits, viewNumber views, and applicantsNumber applicants.
	 */
	TextView topSpace;
	ImageView wishImage;
	TextView wishTitle;
	ImageView likeImage;
	TextView viewNumber;
	TextView likeNumber;
	TextView applicantsNumber;
}
