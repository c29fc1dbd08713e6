package com.obsatix.mobile.triangel.adapter;

import android.widget.TextView;

/**
 * Cached views of a discovery label row: its title and content.
 */
class PairTextHolder {
	TextView title;
	TextView content;
}
