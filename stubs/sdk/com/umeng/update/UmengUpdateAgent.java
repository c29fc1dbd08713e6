// Stand-in for Umeng's UmengUpdateAgent: the newest version is the setting umeng.update.version (a
// system property), as the update server would answer it. A check (update or forceUpdate) finds an
// update when that differs from the app's versionName: on the main looper it tells the update
// listener (UpdateStatus.Yes) and shows a plain dialog whose buttons, update (UpdateStatus.Update)
// and later (UpdateStatus.NotNow), go to the dialog listener. With no setting, every check answers
// "no update" (UpdateStatus.No, no response). b(boolean), a setting made before the check (it keeps
// the name the app calls it by), does nothing here.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;
    private static UmengDialogButtonListener dialogListener;

    public static void b(boolean setting) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void setDialogListener(UmengDialogButtonListener dialogListener) {
        UmengUpdateAgent.dialogListener = dialogListener;
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    public static void update(Context context) {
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
                    listener.onUpdateReturned(found ? UpdateStatus.Yes : UpdateStatus.No, found ? new UpdateResponse() : null);
                }
                if (found) {
                    DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialogListener != null) {
                                dialogListener.onClick(which == DialogInterface.BUTTON_POSITIVE ? UpdateStatus.Update : UpdateStatus.NotNow);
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
