// Stand-in for JMessage's ResponseWrapper: an HTTP status and body.
package cn.jpush.im.android.common.resp;

public class ResponseWrapper {
    public int code;
    public String content;

    public ResponseWrapper(int code, String content) {
        this.code = code;
        this.content = content;
    }
}
