/*
 * Handles the reply to a code resend from VerifyPhoneActivity. Both outcomes dismiss the sending
 * dialog if it is showing, and failure shows a toast. On success the result of
 * parsePhoneVerifyCodeResult is not used, so the user stays on the verify screen to enter the
 * code.
 */
package com.obsatix.mobile.triangel.login;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.ResponseParser;

import org.apache.http.Header;

class VerifySendCodeHandler extends TextHttpResponseHandler {

	final VerifyPhoneActivity	activity;
	
	VerifySendCodeHandler(VerifyPhoneActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onFailure(int arg0, Header[] arg1, String arg2,
            Throwable arg3) {
        Logger.info("mPhoneVerifyCodeHandler onFailure arg0 = "
                + arg0);
        if ( activity.sendingDialog != null
                &&  activity.sendingDialog.isShowing()) {
        	activity.sendingDialog.dismiss();
        }
        Toast.makeText( activity, R.string.phone_settings_activity_send_code_fail,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, String arg2) {
        if ( activity.sendingDialog != null
                &&  activity.sendingDialog.isShowing()) {
        	activity.sendingDialog.dismiss();
        }
        // The returned flag is ignored here; unlike in PhoneSendCodeHandler, no screen change
        // follows.
        ResponseParser
                .parsePhoneVerifyCodeResult( activity, arg2);

    }
};
