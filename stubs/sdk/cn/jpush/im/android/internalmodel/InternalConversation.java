// Stand-in for JMessage's InternalConversation: the concrete conversation, which updates its
// stored messages and receives messages from other users.
package cn.jpush.im.android.internalmodel;

import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

public class InternalConversation extends Conversation {

    public InternalConversation(ConversationType type, String targetId) {
        super(type, targetId);
    }

    public boolean updateMessageStatus(Message message, MessageStatus status) {
        if (!messages.contains(message)) {
            return false;
        }
        ((InternalMessage) message).setStatus(status);
        return true;
    }

    public boolean updateMessageContent(Message message, MediaContent content) {
        if (!messages.contains(message)) {
            return false;
        }
        ((InternalMessage) message).setContent(content);
        return true;
    }

    public InternalMessage getMessage(int id) {
        return id > 0 && id <= messages.size() ? messages.get(id - 1) : null;
    }

    public void receiveMessage(MessageContent content) {
        addMessage(content, MessageDirect.receive);
        unReadMsgCnt++;
    }
}
