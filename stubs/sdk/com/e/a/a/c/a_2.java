// Stand-in for the UpYun upload SDK's Base64 coder (obfuscated com.e.a.a.c.a_2): the JDK's Base64.
package com.e.a.a.c;

import java.util.Base64;

public class a_2 {

    public static char[] a(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes).toCharArray();
    }
}
