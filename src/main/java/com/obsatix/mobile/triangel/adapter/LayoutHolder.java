/*
 * Package-private holder for an icon, a label and a LinearLayout container.
 */
package com.obsatix.mobile.triangel.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class LayoutHolder {
	ImageView icon;
	TextView label;
	LinearLayout container;
}
