// Stand-in for ShareSDK's Sina Weibo platform (obfuscated a_2): its name.
package cn.sharesdk.sina.weibo;

public class a_2 {
    public static final String d = "SinaWeibo";
}
