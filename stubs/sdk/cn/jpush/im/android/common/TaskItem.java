// Stand-in for JMessage's TaskItem: a task as the task runner takes it.
package cn.jpush.im.android.common;

public class TaskItem {
}
