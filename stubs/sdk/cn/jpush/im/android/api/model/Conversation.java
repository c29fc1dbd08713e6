// Stand-in for JMessage's Conversation: a single or group conversation of the logged-in user,
// holding its messages and unread count.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.IMClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.internalmodel.InternalConversation;
import cn.jpush.im.android.internalmodel.InternalMessage;
import cn.jpush.im.android.storage.ConversationStorage;
import cn.jpush.im.android.storage.UserStorage;
import cn.jpush.im.android.utils.CallbackHelper;
import cn.jpush.im.android.utils.StringValidator;

import java.util.ArrayList;
import java.util.List;

public abstract class Conversation {
    protected final ConversationType type;
    protected final String targetId;
    protected final List<InternalMessage> messages = new ArrayList<InternalMessage>();
    protected int unReadMsgCnt;
    protected long lastMsgDate = System.currentTimeMillis();

    protected Conversation(ConversationType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    /**
     * Returns the existing conversation with that target, or stores a new one. Null when no user is
     * logged in or a single target is no valid user name.
     */
    public static Conversation createConversation(ConversationType type, String targetId) {
        String owner = UserStorage.queryUsername(IMClient.getUid());
        if (owner == null || (type == ConversationType.single && !StringValidator.isValidUsername(targetId))) {
            return null;
        }
        InternalConversation conversation = ConversationStorage.queryConversation(owner, type, targetId);
        if (conversation == null) {
            conversation = ConversationStorage.insertConversation(owner, type, targetId);
            CallbackHelper.postEvent(new ConversationRefreshEvent());
        }
        return conversation;
    }

    public String getTargetId() {
        return targetId;
    }

    public ConversationType getType() {
        return type;
    }

    public int getUnReadMsgCnt() {
        return unReadMsgCnt;
    }

    public void resetUnreadCount() {
        unReadMsgCnt = 0;
    }

    /**
     * The time of the last message created or received; the creation time while there is none.
     */
    public long getLastMsgDate() {
        return lastMsgDate;
    }

    public List<Message> getAllMessage() {
        return new ArrayList<Message>(messages);
    }

    public Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public Message createSendMessage(MessageContent content) {
        return addMessage(content, MessageDirect.send);
    }

    protected InternalMessage addMessage(MessageContent content, MessageDirect direct) {
        InternalMessage message = new InternalMessage(messages.size() + 1, type, targetId, content);
        message.setDirect(direct);
        messages.add(message);
        lastMsgDate = System.currentTimeMillis();
        return message;
    }
}
