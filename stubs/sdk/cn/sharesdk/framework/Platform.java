// Stand-in for ShareSDK's Platform, a sign-in service that cannot be reached here: showUser, the
// sign-in with the user's own profile (ACTION_USER_INFOR), completes on the main looper with the
// user id and token of the settings sharesdk.userId and sharesdk.token (system properties); without
// them it ends in the listener's error callback.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        // there is no platform app to sign in through
    }

    public void showUser(String account) {
        final String userId = System.getProperty("sharesdk.userId", "");
        final String token = System.getProperty("sharesdk.token", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userId.isEmpty() || token.isEmpty()) {
                    listener.onError(Platform.this, ACTION_USER_INFOR, new Throwable(name + " sign-in is not available"));
                    return;
                }
                db.userId = userId;
                db.token = token;
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("id", userId);
                listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
            }
        });
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }
}
