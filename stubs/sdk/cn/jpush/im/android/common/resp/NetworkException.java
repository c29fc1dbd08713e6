// Stand-in for JMessage's NetworkException: the server could not be reached.
package cn.jpush.im.android.common.resp;

public class NetworkException extends Exception {

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
