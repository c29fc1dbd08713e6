/*
 * Handles the registration reply for VerifyPhoneActivity. Both outcomes first dismiss the
 * registering dialog. On success ResponseParser extracts a user id. A non-empty id becomes a new
 * UserInfo2 with the activity's phone, is stored in the application, and ends the verify screen,
 * after first opening PersonalProfileActivity unless the flow came from MainActivity.
 */
package com.obsatix.mobile.triangel.login;

import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.ResponseParser;

import org.apache.http.Header;
import org.apache.http.util.TextUtils;

class RegisterHandler extends TextHttpResponseHandler {

    final VerifyPhoneActivity activity;
    
    RegisterHandler(VerifyPhoneActivity activity){
    	this.activity = activity;
    }
    
    @Override
    public void onFailure(int arg0, Header[] arg1, String arg2,
            Throwable arg3) {
        Logger.info("mUserRegisterHandler onFailure arg0 = " + arg0);
        if ( activity.registeringDialog != null
                &&  activity.registeringDialog.isShowing()) {
        	activity.registeringDialog.dismiss();
        }
        Toast.makeText( activity, R.string.verify_phone_activity_register_fail,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, String response) {
        if ( activity.registeringDialog != null
                &&  activity.registeringDialog.isShowing()) {
        	activity.registeringDialog.dismiss();
        }
        String userId = ResponseParser
                .parsePhoneRegisterResult( activity, response);
        // A null or empty id counts as failure and shows the same toast as onFailure, leaving the
        // verify screen open for another try.
        if (userId != null && TextUtils.isEmpty(userId) == false) {
        	UserInfo2 userInfo = new UserInfo2( activity);
        	userInfo.setPhone( activity.phone);
            userInfo.setUserId(userId);
            ((TriangelApplication) activity.getApplication())
                    .updateUserInfo(userInfo);
            // When fromMainActivity is true no new screen is started and the activity just
            // finishes.
            if ( activity.fromMainActivity == false) {
                Intent intent = new Intent( activity,
                        PersonalProfileActivity.class);
                // Passing UserInfo2 as an extra requires it to be Serializable or Parcelable.
                intent.putExtra("userinfo", userInfo);
                activity.startActivity(intent);
            }
            activity.finish();
        } else {
            Toast.makeText( activity,
                    R.string.verify_phone_activity_register_fail,
                    Toast.LENGTH_SHORT).show();
        }
    }
};
