/*
 * Handles both buttons of PhoneLoginActivity by view id. Register opens PhoneSettingsActivity.
 * Login checks that a network is available, copies the typed phone and password into the activity,
 * and posts them to WishApi.login with the activity's loginHandler.
 */
package com.obsatix.mobile.triangel.login;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.util.NetworkUtils;
import com.obsatix.mobile.triangel.util.WishApi;

import java.util.HashMap;
import java.util.Map;

class PhoneLoginClickListener implements View.OnClickListener{

	final PhoneLoginActivity	activity;
	
	PhoneLoginClickListener(PhoneLoginActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.phone_login_activity_register_button:
            Intent intent = new Intent(activity, PhoneSettingsActivity.class);
            activity.startActivity(intent);
            break;
        case R.id.phone_login_activity_login_button:
            // With no network, the button text is never changed and only a toast is shown, so
            // nothing has to be reset.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                activity.loginButton.setText(R.string.phone_login_activity_is_logining);
                Map<String, String> datas = new HashMap<String, String>();
                // Stored on the activity as well as sent; the fields go out as typed, with no
                // empty or format check here.
                activity.phone = activity.phoneEdit.getText().toString();
                activity.password = activity.passwordEdit.getText().toString();
                datas.put("phone", activity.phone);
                datas.put("user_pass", activity.password);
                WishApi.login(datas, activity.loginHandler);
            } else {
            	Toast.makeText(
            			activity,
                        R.string.network_error, Toast.LENGTH_SHORT)
                        .show();
            }
            break;
        default:
            break;
        }
    }
}
