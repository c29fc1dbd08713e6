/*
 * Holds the name TextView of one row; RegionsPopupRightAdapter keeps one per inflated row as its
 * tag.
 */
package com.obsatix.mobile.triangel.adapter;

import android.widget.TextView;

class ItemTextHolder {
	TextView nameText;
}
