// Stand-in for JMessage's ConversationRefreshEvent: posted when the logged-in user's conversation
// list changes.
package cn.jpush.im.android.api.event;

public class ConversationRefreshEvent {
}
