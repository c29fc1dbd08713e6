// Stand-in for JMessage's MessageStatus: a message is created, then sent or failed.
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
    created, send_success, send_fail
}
