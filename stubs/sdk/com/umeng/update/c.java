// Stand-in for Umeng's update agent (obfuscated c): there is no update server, so every check
// answers "no update" (status 1, no response) to the update listener, on the main looper. No
// update dialog is ever shown, so the dialog listener is never called.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c {
    private static final int NO_UPDATE = 1;

    private static e listener;

    public static void b(boolean onlyWifi) {
        // any network will do: there is none to check
    }

    public static void a(e updateListener) {
        listener = updateListener;
    }

    public static void a(a_2 dialogListener) {
    }

    public static void a(Context context) {
        check();
    }

    public static void b(Context context) {
        check();
    }

    private static void check() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(NO_UPDATE, null);
                }
            }
        });
    }
}
