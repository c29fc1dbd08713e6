/*
 * Package-private holder for a single label TextView reference.
 */
package com.obsatix.mobile.triangel.adapter;

import android.widget.TextView;

class LabelHolder {
	TextView label;
}
