// Stand-in for JMessage's HTTP client: a POST with an Authorization header.
package cn.jpush.im.android.helpers;

import cn.jpush.im.android.common.resp.NetworkException;
import cn.jpush.im.android.common.resp.ResponseWrapper;
import cn.jpush.im.android.common.resp.ServerException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IMHttpClient {

    /**
     * Returns the response on a 2xx status; throws ServerException with the response on any other.
     */
    public ResponseWrapper post(String url, String content, String authorization) throws ServerException, NetworkException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", authorization);
            OutputStream out = connection.getOutputStream();
            out.write(content.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ResponseWrapper response = new ResponseWrapper(code, in == null ? "" : new String(in.readAllBytes(), "UTF-8"));
            connection.disconnect();
            if (code < 200 || code >= 300) {
                throw new ServerException(response);
            }
            return response;
        } catch (IOException e) {
            throw new NetworkException(e);
        }
    }
}
