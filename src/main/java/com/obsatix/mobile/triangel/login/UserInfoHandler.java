/*
 * Second step of phone login, handling the user info reply requested by LoginHandler. A parsed
 * UserInfo2 gets its user id set to the login token and its remark set to the login username, then
 * it is stored in the application. After that the JMessage login starts with the stored username
 * and password, and its result goes to JMessageLoginCallback.
 */
package com.obsatix.mobile.triangel.login;

import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.ResponseParser;

import org.apache.http.Header;

class UserInfoHandler extends TextHttpResponseHandler {

	final PhoneLoginActivity activity;
	
    UserInfoHandler(PhoneLoginActivity activity){
    	this.activity = activity;
    }
    
    @Override
    public void onFailure(int arg0, Header[] arg1, String arg2,
            Throwable arg3) {
        activity.loginButton.setText(R.string.login_activity_name);
        Toast.makeText(activity, R.string.phone_login_activity_get_userinfo_fail,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, String arg2) {
        UserInfo2 userInfo = ResponseParser.parseUserInfo(activity, arg2);
        if (userInfo != null) {
            // loginResult is not null here, because LoginHandler only requests user info after
            // setting it with a non-null token.
            userInfo.setUserId(activity.loginResult.getToken());
            userInfo.setRemark(activity.loginResult.getUsername());
            ((TriangelApplication) activity.getApplication())
                    .updateUserInfo(userInfo);
            if (activity.loginResult.getUsername() != null
                    && activity.loginResult.getPassword() != null) {
                Logger.info("JMessageClient.login start xxxxxxxxxxx");
                JMessageClient.login(activity.loginResult.getUsername(),
                		activity.loginResult.getPassword(), new JMessageLoginCallback(this));

            } else {
                // Without JMessage credentials the button is reset, but no toast is shown and
                // MainActivity is not opened.
                activity.loginButton.setText(R.string.login_activity_name);
            }
        } else {
            activity.loginButton.setText(R.string.login_activity_name);
            Toast.makeText(activity,
                    R.string.phone_login_activity_get_userinfo_fail,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
