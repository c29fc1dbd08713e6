// Stand-in for ShareSDK's QQ platform (obfuscated a_2): its name.
package cn.sharesdk.a.a;

public class a_2 {
    public static final String d = "QQ";
}
