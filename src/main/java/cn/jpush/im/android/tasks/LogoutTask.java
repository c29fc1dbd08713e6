package cn.jpush.im.android.tasks;

import cn.jpush.android.util.q;
import cn.jpush.im.android.IMClient;
import cn.jpush.im.android.IMConfig;
import cn.jpush.im.android.common.CacheManager;
import cn.jpush.im.android.common.resp.NetworkException;
import cn.jpush.im.android.common.resp.ResponseWrapper;
import cn.jpush.im.android.common.resp.ServerException;
import cn.jpush.im.android.storage.UserStorage;
import cn.jpush.im.android.utils.UploadUtils;

/**
 * Logs one user out on the server and, on success, wipes the client's local session for the
 * current user.
 */
public class LogoutTask extends AbstractTask{
    private String userId;
    /**
     * The userId passed here is appended to the logout URL as the path segment.
     */
    public LogoutTask(String userId) {
        super(null,false);
        this.userId = userId;
    }
    public static final String USER_LOGOUT_URL = IMConfig.baseUrl + "/user/logout/";

    @Override
    protected ResponseWrapper doExecute() {
        ResponseWrapper response;
        // The current uid is turned into a string and paired with the app key to build the Basic
        // auth header.
        String auth = UploadUtils.buildBasicAuth(IMClient.getUid() + "", IMClient.getAppKey());
        try {
            // Sends an empty body. A ServerException still carries the server's reply, which is
            // returned so doPostExecute can inspect its code; a network failure returns null.
            response = mHttpClient.post(USER_LOGOUT_URL + userId,"",auth);
            new StringBuilder("Request success, response : ").append(response.content);
            q.b();
        } catch (ServerException e) {
            response = e.getResponse();
        } catch (NetworkException e) {
            response = null;
        }
        return response;
    }

    @Override
    protected void doPostExecute(ResponseWrapper data) {
        // Null means the request never reached the server, so local state is left untouched.
        if (data == null) {
            return;
        }
        q.c("AbstractTask", "get response : code = "+data.code+" content = "+data.content);
        // When handleErrorCode returns true it has dealt with the response and the cleanup below
        // is skipped.
        if(handleErrorCode(data)){
            return;
        }
        if (data.code == 200){
            clearCurrentUser();
            IMClient.setSessionCookie("");
            CacheManager.clear();
        }
    }
    /**
     * The stored user row is deleted before the uid is reset to 0, because deleteUser looks the
     * row up by IMClient.getUid().
     */
    public void clearCurrentUser() {
        UserStorage.deleteUser(IMClient.getUid());
        IMClient.setUid(0);
        IMClient.setPassword(null);
        IMClient.setUsername(null);
    }
}
