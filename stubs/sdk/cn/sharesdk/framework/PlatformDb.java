// Stand-in for ShareSDK's PlatformDb: the user id (getUserId) and the token of the last completed
// sign-in. The token keeps the name the app reads it by, a().
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String token;

    public String getUserId() {
        return userId;
    }

    public String a() {
        return token;
    }
}
