/*
 * Confirms the phone number picked in PhoneSettingsActivity. It closes the confirm dialog if
 * shown, opens the sending dialog, and requests a login code whose reply goes to the activity's
 * sendCodeHandler.
 */
package com.obsatix.mobile.triangel.login;

import android.view.View;

import com.obsatix.mobile.triangel.util.WishApi;

class ConfirmClickListener implements View.OnClickListener{

	final PhoneSettingsActivity activity;
	private final String phone;
	
	ConfirmClickListener(PhoneSettingsActivity activity,String phone){
		this.activity = activity;
		this.phone = phone;
	}
	
	@Override
    public void onClick(View v) {
        if (activity.confirmDialog != null
                && activity.confirmDialog.isShowing()) {
        	activity.confirmDialog.dismiss();
        }
        activity.showSendingDialog();
        WishApi.sendLoginCode(phone, activity.sendCodeHandler);
    }
}
