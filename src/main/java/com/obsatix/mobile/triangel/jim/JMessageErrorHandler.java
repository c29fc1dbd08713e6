package com.obsatix.mobile.triangel.jim;

import android.content.Context;
import android.widget.Toast;

import com.obsatix.mobile.triangel.R;

public class JMessageErrorHandler {

	/**
	 * Shows a toast for a non-zero JMessage result code, from a chat login or a message send. Toast
	 * needs the UI thread.
	 */
	public static void handleError(Context activity, int code) {
		switch (code) {
		case 871301:
			Toast.makeText(activity, R.string.jim_error_invalid_user, Toast.LENGTH_SHORT).show();
			break;
		case 871302:
			Toast.makeText(activity, R.string.jim_error_wrong_password, Toast.LENGTH_SHORT).show();
			break;
		case 871303:
			Toast.makeText(activity, R.string.jim_error_invalid_message, Toast.LENGTH_SHORT).show();
			break;
		case 871309:
		case 871402:
		case 871403:
			Toast.makeText(activity, R.string.jim_error_upload, Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(activity, activity.getString(R.string.jim_error_unknown, code), Toast.LENGTH_SHORT).show();
		}
	}
}
