// Stand-in for JMessage's IMConfig: the SDK's context, the IM server address (setting
// jmessage.baseUrl), the upload provider (setting jmessage.uploadProvider; none means upyun) and the
// cached image upload token.
package cn.jpush.im.android;

import android.content.Context;

public class IMConfig {
    public static Context context;
    public static String baseUrl = System.getProperty("jmessage.baseUrl", "http://im-server.example");
    public static String imageUploadToken;

    public static String getUploadProvider() {
        return System.getProperty("jmessage.uploadProvider", "upyun");
    }

    public static String getImageUploadToken() {
        return imageUploadToken;
    }
}
