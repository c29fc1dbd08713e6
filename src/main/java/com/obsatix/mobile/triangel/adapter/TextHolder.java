package com.obsatix.mobile.triangel.adapter;

import android.widget.TextView;

/**
 * Cached view of a row that shows a single text.
 */
class TextHolder {
	TextView text;
}
