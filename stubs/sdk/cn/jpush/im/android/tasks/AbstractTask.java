// Stand-in for JMessage's AbstractTask: doExecute runs on a background thread, then doPostExecute
// gets its response; an error status goes to the task's callback.
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.common.resp.ResponseWrapper;
import cn.jpush.im.android.helpers.IMHttpClient;
import cn.jpush.im.android.utils.CallbackHelper;
import cn.jpush.im.api.BasicCallback;

public abstract class AbstractTask {
    protected final IMHttpClient mHttpClient = new IMHttpClient();
    private final BasicCallback callback;

    public AbstractTask(BasicCallback callback, boolean broadcast) {
        this.callback = callback;
    }

    protected abstract ResponseWrapper doExecute();

    protected void doPostExecute(ResponseWrapper response) {
    }

    /**
     * True when the status is not 2xx; the callback, if any, then gets the status and body.
     */
    protected boolean handleErrorCode(ResponseWrapper response) {
        if (response.code >= 200 && response.code < 300) {
            return false;
        }
        CallbackHelper.invokeCallback(callback, response.code, response.content, CallbackHelper.CallbackMode.DEFAULT);
        return true;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doPostExecute(doExecute());
            }
        }).start();
    }
}
