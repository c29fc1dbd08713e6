/*
 * Handles the send-code reply started from PhoneSettingsActivity's confirm dialog. Both outcomes
 * first dismiss the sending dialog. Failure shows a toast. Success asks ResponseParser whether the
 * code was sent and, if it was, moves on to VerifyPhoneActivity.
 */
package com.obsatix.mobile.triangel.login;

import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.ResponseParser;

import org.apache.http.Header;

class PhoneSendCodeHandler extends TextHttpResponseHandler {

    final PhoneSettingsActivity activity;
    
    PhoneSendCodeHandler(PhoneSettingsActivity activity){
    	this.activity = activity;
    }
    
    @Override
    public void onFailure(int arg0, Header[] arg1, String arg2,
    		Throwable arg3) {
        Logger.info("mPhoneVerifyCodeHandler onFailure arg0 = "
                + arg0);
        if (activity.sendingDialog != null
                && activity.sendingDialog.isShowing()) {
        	activity.sendingDialog.dismiss();
        }
        Toast.makeText(activity, R.string.phone_settings_activity_send_code_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, String arg2) {
        if (activity.sendingDialog != null
                && activity.sendingDialog.isShowing()) {
        	activity.sendingDialog.dismiss();
        }
        // When this is false the activity stays open, and this method adds no message of its own.
        boolean codeSent = ResponseParser
                .parsePhoneVerifyCodeResult(activity,arg2);
        if (codeSent == true) {
            Intent intent = new Intent(
                    activity,
                    VerifyPhoneActivity.class);
            // Phone and password are read from the edit fields when the reply arrives.
            // fromMainActivity is passed on so the next screen picks its matching title and menu
            // label.
            intent.putExtra("fromMainActivity", activity.fromMainActivity);
            intent.putExtra("phone",activity.phoneEdit.getText().toString()
            );
            intent.putExtra("password",activity.passwordEdit.getText().toString()
            );
            activity.startActivity(intent);
            // Finishing here means back from VerifyPhoneActivity does not return to this screen.
            activity.finish();
        }
    }

};
