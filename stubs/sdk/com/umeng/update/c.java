// Stand-in for Umeng's update agent (obfuscated c): there is no update server, so every check
// answers "no update" (status 1, no response) to the update listener, on the main looper. Only a
// test's own call to offerNext makes the next check find an update (status 0); its dialog is then
// answered at once with the button offerNext gives, to the dialog listener.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c {
    private static final int UPDATE = 0;
    private static final int NO_UPDATE = 1;

    private static e listener;
    private static a_2 dialogListener;
    private static Integer nextButton;

    public static void offerNext(int button) {
        nextButton = button;
    }

    public static void b(boolean onlyWifi) {
        // any network will do: there is none to check
    }

    public static void a(e updateListener) {
        listener = updateListener;
    }

    public static void a(a_2 dialogListener) {
        c.dialogListener = dialogListener;
    }

    public static void a(Context context) {
        check();
    }

    public static void b(Context context) {
        check();
    }

    private static void check() {
        final Integer button = nextButton;
        nextButton = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(button == null ? NO_UPDATE : UPDATE, button == null ? null : new g());
                }
                if (button != null && dialogListener != null) {
                    dialogListener.a(button);
                }
            }
        });
    }
}
