/*
 * Handles the confirm dialog's modify button by closing the dialog only, so the phone and password
 * fields stay open for editing.
 */
package com.obsatix.mobile.triangel.login;

import android.view.View;

class ModifyClickListener implements View.OnClickListener {

	final PhoneSettingsActivity activity;

	ModifyClickListener(PhoneSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.confirmDialog != null && activity.confirmDialog.isShowing()) {
			activity.confirmDialog.dismiss();
		}

	}

}
