// Stand-in for JMessage's MessageEvent: posted on the main thread when a message reaches the
// logged-in user.
package cn.jpush.im.android.api.event;

public class MessageEvent {
}
