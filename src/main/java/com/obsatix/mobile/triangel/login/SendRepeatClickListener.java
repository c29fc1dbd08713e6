/*
 * Resends the verification code from VerifyPhoneActivity at most once per 60 seconds. lastSendTime
 * is set in onCreate and before each resend. So a click 30 s after the screen opens gives 30000
 * ms, which is not over 60000, and only shows a toast.
 */
package com.obsatix.mobile.triangel.login;

import android.view.View;
import android.widget.Toast;

import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.util.WishApi;

class SendRepeatClickListener implements View.OnClickListener{

	final VerifyPhoneActivity activity;
	
	SendRepeatClickListener(VerifyPhoneActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.verify_phone_activity_send_repeat:
            long now = System.currentTimeMillis();
            if ((now - activity.lastSendTime) > 60 * 1000) {
                // Updated before the request is made, so a failed send still starts a new wait.
                activity.lastSendTime = now;
                activity.showSendingDialog();
                WishApi.sendLoginCode(activity.phone, activity.sendCodeHandler);
            } else {
                Toast.makeText(activity,
                        R.string.phone_settings_activity_verify_code_just_send,
                        Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }
}
