// Stand-in for ShareSDK's platform (obfuscated c), a sign-in service that cannot be reached here:
// d, the sign-in with the user's own profile (action 8), completes on the main looper with the user
// id and token of the settings sharesdk.userId and sharesdk.token (system properties); without
// them it ends in the listener's error callback.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class c {
    private static final int ACTION_USER_INFO = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private e listener;

    c(String name) {
        this.name = name;
    }

    public void a(e listener) {
        this.listener = listener;
    }

    public void a(boolean sso) {
        // there is no platform app to sign in through
    }

    public void d(String account) {
        final String userId = System.getProperty("sharesdk.userId", "");
        final String token = System.getProperty("sharesdk.token", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userId.isEmpty() || token.isEmpty()) {
                    listener.a(c.this, ACTION_USER_INFO, new Throwable(name + " sign-in is not available"));
                    return;
                }
                db.userId = userId;
                db.token = token;
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("id", userId);
                listener.a(c.this, ACTION_USER_INFO, res);
            }
        });
    }

    public String c() {
        return name;
    }

    public PlatformDb j() {
        return db;
    }
}
