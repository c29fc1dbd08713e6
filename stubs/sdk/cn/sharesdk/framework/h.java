// Stand-in for ShareSDK's entry point (obfuscated h): a(Context) sets up the QQ and Weibo
// platforms, a(String) finds one by its name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class h {
    private static final Map<String, c> platforms = new HashMap<String, c>();

    public static void a(Context context) {
        if (platforms.isEmpty()) {
            platforms.put(cn.sharesdk.a.a.a_2.d, new c(cn.sharesdk.a.a.a_2.d));
            platforms.put(cn.sharesdk.sina.weibo.a_2.d, new c(cn.sharesdk.sina.weibo.a_2.d));
        }
    }

    public static c a(String name) {
        return platforms.get(name);
    }
}
