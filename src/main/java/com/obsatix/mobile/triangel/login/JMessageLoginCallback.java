/*
 * Receives the JMessage login result and passes its status code to LoginResultRunnable on the UI
 * thread, because that runnable changes the login button and starts an activity.
 */
package com.obsatix.mobile.triangel.login;

import android.util.Log;

import cn.jpush.im.api.BasicCallback;

class JMessageLoginCallback extends BasicCallback {

	final UserInfoHandler	handler;
	
	JMessageLoginCallback(UserInfoHandler handler) {
		this.handler = handler;
	}

	@Override
	public void gotResult(int arg0, String arg1) {
		Log.i("LoginDebug", "JMessageClient.login finish xxxxxxxxxxx");
		handler.activity.runOnUiThread(new LoginResultRunnable(this, arg0));
	}

}
