// Stand-in for JPush's obfuscated logger (cn.jpush.android.util.q): b() has nothing to log, c()
// writes a debug line to the Android log.
package cn.jpush.android.util;

import android.util.Log;

public class q {

    public static void b() {
    }

    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }
}
