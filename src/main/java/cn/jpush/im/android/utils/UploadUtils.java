/*
 * Static helpers for the upload flow: MD5 hex digests, random resource ids, provider download
 * URLs, splitting stored media paths and building a Basic auth header. None of them keep state.
 */
package cn.jpush.im.android.utils;

import android.text.TextUtils;

import cn.jpush.im.android.IMClient;

import java.io.File;
import java.security.MessageDigest;
import java.util.Random;

public final class UploadUtils {
    
    /**
     * Turns the text into bytes with the platform default charset.
     */
    public static String md5(String plainText) {
        return md5(plainText.getBytes());
    }
    
    private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };
    
    /**
     * Returns 32 uppercase hex characters, or null if the digest cannot be computed.
     */
    public static String md5(byte[] bytes) {
        String resultString = null;
        try {
            byte[] digestBytes = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < digestBytes.length; i++) {
                int val = digestBytes[i];
                // Java bytes are signed, so negative values are shifted into 0..255; byte -1
                // becomes 255, giving hi 15 and lo 15, written "FF".
                if (val < 0) {
                    val += 256;
                }
                int hi = val / 16;
                int lo = val % 16;
                buffer.append(HEX_DIGITS[hi] + HEX_DIGITS[lo]);
            }
            resultString = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    public static String generateUniqueId() {
        String rand = String.valueOf(IMClient.getUid()
                + System.currentTimeMillis() + new Random().nextInt(100));
        // Keeps characters 8 to 23 of the 32-character digest, so an id is 16 uppercase hex
        // characters.
        String uniqueId = md5(rand.getBytes()).substring(8, 24);
        return uniqueId;
    }
    
    public static String buildQiniuUrl(String key, String... params) {
        String prefix = "http://media.example/";
        String url = prefix + key;
        for(int i = 0; i <= params.length - 1; i++) {
            // The first param follows "?" and later ones are joined with the path separator: key
            // "k" with params "a" and "b" gives the prefix plus "k?a/b".
            if(i == 0) {
                url += "?" + params[i];
            } else {
                url += File.separator + params[i];
            }
        }
        return url;
    }
    
    public static String buildUpaiyunUrl(String key, String domain, String params) {
        String protocal = "http://";
        String url = protocal + domain + ".b0" +  ".upaiyun.com/" + key;
        // A null params leaves the URL unchanged; otherwise it is appended after "!".
        if(params != null) {
            url += "!"+params;
        }
        
        return url;
    }
    
    public static String getFirstSegment(String path) {
        if(TextUtils.isEmpty(path))
            return null;
        // split treats the separator as a regex, and a leading separator makes segments[0] empty;
        // "qiniu/image/abc" gives "qiniu".
        String[] segments = path.split(File.separator);
        return segments[0];
    }
    
    public static String getThirdSegment(String path) {
        if(TextUtils.isEmpty(path))
            return null;
        String[] segments = path.split(File.separator);
        // Needs at least three segments; "qiniu/image/abc" gives "abc".
        return segments[2];
    }
    
    public static String buildBasicAuth(String httpUser, String httpPass) {
        return "Basic " + String.valueOf(com.e.a.a.c.a_2.a((httpUser + ":" + httpPass).getBytes()));
    }
    
    public static boolean isHttps(String url) {
        int i = url.indexOf(":");
        if (i < 0) {
            return false;
        }
        String protocol = url.substring(0,i);
        return protocol != null && protocol.equals("https");
    }
    
    private UploadUtils() {
    }
}
