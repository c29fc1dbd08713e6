/*
 * Handles the reply to the phone and password login request sent from PhoneLoginActivity. A parsed
 * token is stored in the activity's loginResult and used to request user info, and that reply goes
 * to userInfoHandler. Any failure sets the login button text back to the login label and shows the
 * generic error toast.
 */
package com.obsatix.mobile.triangel.login;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.WishApi;

import org.apache.http.Header;

class LoginHandler extends TextHttpResponseHandler {

	final PhoneLoginActivity activity;
	
    LoginHandler(PhoneLoginActivity activity){
    	this.activity = activity;
    }
    
    @Override
    public void onFailure(int arg0, Header[] arg1, String arg2,
            Throwable arg3) {
        Logger.info("mResponceHandler onFailure arg0 = " + arg0);
        activity.loginButton.setText(R.string.login_activity_name);
        Toast.makeText(
                activity,
                R.string.phone_settings_activity_error_tips,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, String arg2) {
        // loginResult has to be set before getUserInfo is called, because UserInfoHandler later
        // reads its token, username and password.
        activity.loginResult = UserInfo2.parseToken(activity, arg2);
        if (activity.loginResult != null
                && activity.loginResult.getToken() != null) {
            WishApi.getUserInfo(activity.loginResult.getToken(),
                    activity.userInfoHandler);
        } else {
            // Reached when parsing gives null or a result with a null token; it does the same
            // reset and toast as onFailure.
            activity.loginButton.setText(R.string.login_activity_name);
            Toast.makeText(
                    activity,
                    R.string.phone_settings_activity_error_tips,
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }
};
