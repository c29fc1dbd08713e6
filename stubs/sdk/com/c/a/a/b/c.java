// Stand-in for the Qiniu upload SDK's upload manager (obfuscated com.c.a.a.b.c): checks that the
// token from GetUploadTokenTask has not expired (401 otherwise), then copies the file to
// <java.io.tmpdir>/<key>, reporting progress, and completes with 200.
package com.c.a.a.b;

import cn.jpush.im.android.utils.JsonUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Collections;

public class c {

    public void a(File file, String key, String token, g complete, h options) {
        long expiration;
        try {
            expiration = ((Number) JsonUtils.parseObjectMap(new String(Base64.getDecoder().decode(token))).get("expiration")).longValue();
        } catch (RuntimeException e) {
            complete.a(new com.c.a.a.a.g(401, key, "bad token"), null);
            return;
        }
        if (expiration < System.currentTimeMillis() / 1000) {
            complete.a(new com.c.a.a.a.g(401, key, "expired token"), null);
            return;
        }
        File saved = new File(System.getProperty("java.io.tmpdir"), key);
        saved.getParentFile().mkdirs();
        try {
            InputStream in = new FileInputStream(file);
            OutputStream out = new FileOutputStream(saved);
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                options.progress.onProgressUpdate(done / (double) file.length());
            }
            in.close();
            out.close();
        } catch (IOException e) {
            complete.a(new com.c.a.a.a.g(-1, key, e.toString()), null);
            return;
        }
        complete.a(new com.c.a.a.a.g(200, key, null), new JSONObject(Collections.singletonMap("key", key)));
    }
}
