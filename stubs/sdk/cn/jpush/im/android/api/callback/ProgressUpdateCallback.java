// Stand-in for JMessage's ProgressUpdateCallback: upload progress from 0 to 1.
package cn.jpush.im.android.api.callback;

public abstract class ProgressUpdateCallback {

    protected ProgressUpdateCallback(boolean broadcast) {
    }

    public abstract void onProgressUpdate(double progress);
}
