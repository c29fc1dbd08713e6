// Stand-in for ShareSDK's platform (obfuscated c), a sign-in service that cannot be reached here:
// d, the sign-in with the user's own profile (action 8), ends in the listener's error callback on
// the main looper. Only a test's own call to completeNext makes the next sign-in complete, with the
// user id and token it gives.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class c {
    private static final int ACTION_USER_INFO = 8;

    private static String[] next;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private e listener;

    c(String name) {
        this.name = name;
    }

    public static void completeNext(String userId, String token) {
        next = new String[] {userId, token};
    }

    public void a(e listener) {
        this.listener = listener;
    }

    public void a(boolean sso) {
        // there is no platform app to sign in through
    }

    public void d(String account) {
        final String[] user = next;
        next = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    listener.a(c.this, ACTION_USER_INFO, new Throwable(name + " sign-in is not available"));
                    return;
                }
                db.userId = user[0];
                db.token = user[1];
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("id", user[0]);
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
