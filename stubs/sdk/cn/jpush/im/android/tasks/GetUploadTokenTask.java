// Stand-in for JMessage's GetUploadTokenTask: hands out upload credentials for one file, valid for
// jmessage.uploadTokenTtl seconds (3600 by default). Qiniu gets a token, UpYun a policy naming the
// saved path and its signature; a Qiniu image token is cached for the next image.
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.IMConfig;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.common.resp.ResponseWrapper;
import cn.jpush.im.android.utils.JsonUtils;
import cn.jpush.im.android.utils.UploadUtils;
import cn.jpush.im.api.BasicCallback;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class GetUploadTokenTask extends AbstractTask {
    private final ContentType contentType;
    private final String resourceId;
    private final GetTokenCallback callback;

    public GetUploadTokenTask(ContentType contentType, String resourceId, int fsizeInMb, String md5,
            long fileSize, GetTokenCallback callback, boolean broadcast) {
        super(callback, broadcast);
        this.contentType = contentType;
        this.resourceId = resourceId;
        this.callback = callback;
    }

    @Override
    protected ResponseWrapper doExecute() {
        // The credentials are built here without any request, and fsizeInMb, md5 and fileSize go
        // unused, whereas JMessage's task asks its server for the token.
        String provider = IMConfig.getUploadProvider();
        Map<String, Object> policy = new HashMap<String, Object>();
        policy.put("expiration", System.currentTimeMillis() / 1000 + Long.getLong("jmessage.uploadTokenTtl", 3600));
        Map<String, String> answer = new HashMap<String, String>();
        answer.put("provider", provider);
        if (provider.equals("qiniu")) {
            answer.put("token", encode(policy));
        } else {
            policy.put("save-key", "upyun/" + contentType + "/" + resourceId);
            answer.put("policy", encode(policy));
            answer.put("signature", UploadUtils.md5(answer.get("policy")));
        }
        return new ResponseWrapper(200, JsonUtils.toJson(answer));
    }

    private static String encode(Map<String, Object> policy) {
        return Base64.getEncoder().encodeToString(JsonUtils.toJson(policy).getBytes());
    }

    /**
     * The fields of a token or policy handed out here.
     */
    public static Map<String, Object> decode(String credential) {
        return JsonUtils.parseObjectMap(new String(Base64.getDecoder().decode(credential)));
    }

    public static boolean expired(Map<String, Object> fields) {
        return ((Number) fields.get("expiration")).longValue() < System.currentTimeMillis() / 1000;
    }

    @Override
    protected void doPostExecute(ResponseWrapper response) {
        Map<String, String> answer = JsonUtils.parseStringMap(response.content);
        if (answer.get("token") != null && contentType == ContentType.image) {
            IMConfig.imageUploadToken = answer.get("token");
        }
        callback.gotResult(0, "", answer.get("provider"), answer.get("token"), answer.get("policy"),
                answer.get("signature"));
    }

    public static abstract class GetTokenCallback extends BasicCallback {

        public GetTokenCallback(boolean broadcast) {
            super(broadcast);
        }

        @Override
        public void gotResult(int status, String desc) {
            gotResult(status, desc, null, null, null, null);
        }

        public abstract void gotResult(int status, String desc, String providerName, String token,
                String policy, String signature);
    }
}
