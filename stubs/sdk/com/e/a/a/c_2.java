// Stand-in for the UpYun upload SDK's uploader (obfuscated com.e.a.a.c_2): checks the policy from
// GetUploadTokenTask against its signature (401 otherwise) and its expiration (403 otherwise), then
// copies the file to <java.io.tmpdir>/<the policy's save-key>, reporting progress, and completes.
package com.e.a.a;

import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.utils.JsonUtils;
import cn.jpush.im.android.utils.UploadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Map;

public class c_2 {

    public void a(String policy, String signature, ContentType contentType, String localPath,
            com.e.a.a.a.b progress, com.e.a.a.a.a_2 complete) throws Exception {
        if (!UploadUtils.md5(policy).equals(signature)) {
            complete.a(false, 401);
            return;
        }
        Map<String, Object> fields = JsonUtils.parseObjectMap(new String(Base64.getDecoder().decode(policy)));
        if (((Number) fields.get("expiration")).longValue() < System.currentTimeMillis() / 1000) {
            complete.a(false, 403);
            return;
        }
        File file = new File(localPath);
        File saved = new File(System.getProperty("java.io.tmpdir"), (String) fields.get("save-key"));
        saved.getParentFile().mkdirs();
        InputStream in = new FileInputStream(file);
        OutputStream out = new FileOutputStream(saved);
        byte[] buffer = new byte[8192];
        long done = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            done += n;
            progress.a(done, file.length());
        }
        in.close();
        out.close();
        complete.a(true, 200);
    }
}
