// Stand-in for JMessage's CallbackHelper: hands results to callbacks and events to the registered
// receivers, calling their onEvent(event) at once and their onEventMainThread(event) on the main
// looper.
package cn.jpush.im.android.utils;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.api.BasicCallback;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackHelper {
    public static final List<Object> receivers = new CopyOnWriteArrayList<Object>();

    public enum CallbackMode {
        DEFAULT
    }

    public static void invokeCallback(BasicCallback callback, int status, String desc, CallbackMode mode) {
        if (callback != null) {
            callback.gotResult(status, desc);
        }
    }

    /**
     * No progress listener can be registered with this IM, so upload progress goes nowhere.
     */
    public static void notifyProgress(String targetId, int messageId, double progress) {
    }

    public static void postEvent(final Object event) {
        for (final Object receiver : receivers) {
            for (final Method method : receiver.getClass().getMethods()) {
                if (method.getParameterTypes().length != 1 || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                if (method.getName().equals("onEvent")) {
                    invoke(method, receiver, event);
                } else if (method.getName().equals("onEventMainThread")) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(method, receiver, event);
                        }
                    });
                }
            }
        }
    }

    private static void invoke(Method method, Object receiver, Object event) {
        try {
            method.invoke(receiver, event);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
