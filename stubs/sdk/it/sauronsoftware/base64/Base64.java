// Stand-in for javabase64's it.sauronsoftware.base64.Base64, handing on to java.util.Base64.
package it.sauronsoftware.base64;

import java.io.UnsupportedEncodingException;

public class Base64 {
    public static String encode(String text, String charset) {
        try {
            return java.util.Base64.getEncoder().encodeToString(text.getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
