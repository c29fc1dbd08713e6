// Stand-in for the UpYun upload SDK's uploader (obfuscated com.e.a.a.c_2): checks the policy from
// GetUploadTokenTask against its signature (401 otherwise) and its expiration (403 otherwise), then
// writes the file's bytes to <java.io.tmpdir>/<the policy's save-key> (FileUtils), reporting
// progress, and completes.
package com.e.a.a;

import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.tasks.GetUploadTokenTask;
import cn.jpush.im.android.utils.FileUtils;
import cn.jpush.im.android.utils.UploadUtils;

import java.io.File;
import java.util.Map;

public class c_2 {

    public void a(String policy, String signature, ContentType contentType, String localPath,
            com.e.a.a.a.b progress, com.e.a.a.a.a_2 complete) throws Exception {
        if (!UploadUtils.md5(policy).equals(signature)) {
            complete.a(false, 401);
            return;
        }
        Map<String, Object> fields = GetUploadTokenTask.decode(policy);
        if (GetUploadTokenTask.expired(fields)) {
            complete.a(false, 403);
            return;
        }
        File saved = new File(System.getProperty("java.io.tmpdir"), (String) fields.get("save-key"));
        byte[] bytes = FileUtils.readBytes(localPath);
        FileUtils.writeFile(bytes, saved.getParent(), saved.getName());
        progress.a(bytes.length, bytes.length);
        complete.a(true, 200);
    }
}
