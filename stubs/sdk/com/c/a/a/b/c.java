// Stand-in for the Qiniu upload SDK's upload manager (obfuscated com.c.a.a.b.c): checks that the
// token from GetUploadTokenTask has not expired (401 otherwise), then writes the file's bytes to
// <java.io.tmpdir>/<key> (FileUtils), reporting progress, and completes with 200.
package com.c.a.a.b;

import cn.jpush.im.android.tasks.GetUploadTokenTask;
import cn.jpush.im.android.utils.FileUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.Map;

public class c {

    public void a(File file, String key, String token, g complete, h options) {
        Map<String, Object> fields;
        try {
            fields = GetUploadTokenTask.decode(token);
        } catch (RuntimeException e) {
            complete.a(new com.c.a.a.a.g(401, key, "bad token"), null);
            return;
        }
        if (GetUploadTokenTask.expired(fields)) {
            complete.a(new com.c.a.a.a.g(401, key, "expired token"), null);
            return;
        }
        File saved = new File(System.getProperty("java.io.tmpdir"), key);
        byte[] bytes = FileUtils.readBytes(file.getPath());
        if (bytes == null) {
            complete.a(new com.c.a.a.a.g(-1, key, "file not read"), null);
            return;
        }
        FileUtils.writeFile(bytes, saved.getParent(), saved.getName());
        options.progress.onProgressUpdate(1);
        complete.a(new com.c.a.a.a.g(200, key, null), new JSONObject(Collections.singletonMap("key", key)));
    }
}
