// Stand-in for JMessage's BasicCallback: the result of an IM call, status 0 for success.
package cn.jpush.im.api;

public abstract class BasicCallback {

    public BasicCallback() {
    }

    public BasicCallback(boolean broadcast) {
    }

    public abstract void gotResult(int status, String desc);
}
