// Stand-in for JMessage's ServerException: the server answered with an error status.
package cn.jpush.im.android.common.resp;

public class ServerException extends Exception {
    private final ResponseWrapper response;

    public ServerException(ResponseWrapper response) {
        super("HTTP " + response.code);
        this.response = response;
    }

    public ResponseWrapper getResponse() {
        return response;
    }
}
