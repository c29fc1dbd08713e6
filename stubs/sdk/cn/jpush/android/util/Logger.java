// Stand-in for JPush's logger (cn.jpush.android.util.Logger): the calls without arguments have
// nothing to log; a throwable goes to the Android log.
package cn.jpush.android.util;

import android.util.Log;

public class Logger {

    public static void debug() {
    }

    public static void error() {
    }

    public static void warn() {
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
