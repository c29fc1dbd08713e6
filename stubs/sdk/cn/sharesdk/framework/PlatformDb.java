// Stand-in for ShareSDK's PlatformDb: the user id (d) and token (a) of the last completed sign-in.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String token;

    public String d() {
        return userId;
    }

    public String a() {
        return token;
    }
}
