package com.obsatix.mobile.triangel.adapter;

import android.widget.TextView;

/**
 * Cached row views holding two text views, first and second.
 */
class PairTextHolder {
	TextView first;
	TextView second;
}
