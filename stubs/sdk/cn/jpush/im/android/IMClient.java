// Stand-in for JMessage's IMClient: the login state of the IM, kept in the app's storage. The
// username is kept as its MD5, as StringValidator.isCurrentUser compares it.
package cn.jpush.im.android;

import android.content.SharedPreferences;

public class IMClient {
    private static long uid;
    private static String username;

    public static long getUid() {
        return uid;
    }

    public static void setUid(long uid) {
        IMClient.uid = uid;
        preferences().edit().putLong("uid", uid).apply();
    }

    public static String getUsername() {
        return username;
    }

    public static void setUsername(String username) {
        IMClient.username = username;
        preferences().edit().putString("username", username).apply();
    }

    /**
     * The login of the last process.
     */
    public static void restore() {
        uid = preferences().getLong("uid", 0);
        username = preferences().getString("username", null);
    }

    private static SharedPreferences preferences() {
        return IMConfig.context.getSharedPreferences("jmessage", 0);
    }

    public static void setPassword(String password) {
    }

    public static void setSessionCookie(String sessionCookie) {
    }

    /**
     * The app key is the setting jmessage.appKey.
     */
    public static String getAppKey() {
        return System.getProperty("jmessage.appKey", "");
    }
}
