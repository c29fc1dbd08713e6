// Stand-in for JMessage's BackgroundTasks: the kinds of task kept in the jpush_task table.
package cn.jpush.im.android.common;

public enum BackgroundTasks {
    SYNC_MESSAGE, SEND_MESSAGE
}
