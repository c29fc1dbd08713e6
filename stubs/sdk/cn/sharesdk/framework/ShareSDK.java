// Stand-in for ShareSDK's entry point: initSDK sets up the QQ and Weibo platforms, getPlatform
// finds one by its name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    public static void initSDK(Context context) {
        if (platforms.isEmpty()) {
            platforms.put(QQ.NAME, new Platform(QQ.NAME));
            platforms.put(SinaWeibo.NAME, new Platform(SinaWeibo.NAME));
        }
    }

    public static Platform getPlatform(String name) {
        return platforms.get(name);
    }
}
