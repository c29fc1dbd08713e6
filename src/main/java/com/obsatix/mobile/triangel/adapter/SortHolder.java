package com.obsatix.mobile.triangel.adapter;

import android.widget.TextView;

/**
 * 城市选择界面，适配器中用到的视图
 */
final class SortHolder {
	/**
	 * title shows the formatted city name; catalog is the letter header.
	 */
	TextView title;
	TextView catalog;
}
