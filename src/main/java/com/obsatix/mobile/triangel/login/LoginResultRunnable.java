/*
 * Runs on the UI thread after the JMessage login finishes. A nonzero code is passed to
 * JMessageErrorHandler. Then, in every case, the login button text is reset and MainActivity is
 * opened.
 */
package com.obsatix.mobile.triangel.login;

import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.jim.JMessageErrorHandler;

class LoginResultRunnable implements Runnable {

	private final int code;
	final JMessageLoginCallback  callback;

	LoginResultRunnable(JMessageLoginCallback callback, int code) {
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		if (code != 0) {
			// 错误提示
			JMessageErrorHandler.handleError(callback.handler.activity, code);
		}
		callback.handler.activity.loginButton.setText(R.string.login_activity_name);
		callback.handler.activity.openMainActivity();
	}

}
