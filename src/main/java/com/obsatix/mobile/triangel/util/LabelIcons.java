package com.obsatix.mobile.triangel.util;

import com.obsatix.mobile.triangel.R;

/**
 * Icons of the label grid, in label order.
 */
public final class LabelIcons {

	public static final int[] icons = {
		R.drawable.main_activity_label_dialog_icon
	};

	private LabelIcons() {
	}
}
