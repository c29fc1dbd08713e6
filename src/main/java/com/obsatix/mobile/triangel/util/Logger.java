/*
 * Writes info and error messages to the Android log under one shared tag.
 */
package com.obsatix.mobile.triangel.util;

import android.util.Log;

public class Logger {
	
	private static final String TAG = "uuzu-triangel";
	
	public static void info (String info) {
		Log.i (TAG, info);
	}
	
	public static void error (String error) {
		Log.e (TAG, error);
	}
}
