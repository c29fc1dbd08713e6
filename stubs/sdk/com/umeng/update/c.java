// Stand-in for Umeng's update agent (obfuscated c): the newest version is the setting
// umeng.update.version (a system property), as the update server would answer it. A check finds an
// update when that differs from the app's versionName: on the main looper it tells the update
// listener (status 0) and shows a plain dialog whose buttons, update (5) and later (7), go to the
// dialog listener. With no setting, every check answers "no update" (status 1, no response).
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class c {
    private static final int UPDATE = 0;
    private static final int NO_UPDATE = 1;
    private static final int BUTTON_UPDATE = 5;
    private static final int BUTTON_LATER = 7;

    private static e listener;
    private static a_2 dialogListener;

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
        check(context);
    }

    public static void b(Context context) {
        check(context);
    }

    private static void check(final Context context) {
        final String newest = System.getProperty("umeng.update.version", "");
        final boolean found;
        try {
            found = !newest.isEmpty()
                && !newest.equals(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(found ? UPDATE : NO_UPDATE, found ? new g() : null);
                }
                if (found) {
                    DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialogListener != null) {
                                dialogListener.a(which == DialogInterface.BUTTON_POSITIVE ? BUTTON_UPDATE : BUTTON_LATER);
                            }
                        }
                    };
                    new AlertDialog.Builder(context).setMessage("发现新版本 " + newest)
                        .setPositiveButton("立即更新", answer).setNegativeButton("以后再说", answer).show();
                }
            }
        });
    }
}
