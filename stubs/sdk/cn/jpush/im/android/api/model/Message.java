// Stand-in for JMessage's Message: one message of a conversation, with its content, status and
// send-complete callback.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

public abstract class Message {
    protected final int id;
    protected final ConversationType targetType;
    protected final String targetId;
    protected MessageContent content;
    /**
     * No getter reads status in this stub, whereas JMessage's Message reports it through
     * getStatus.
     */
    protected MessageStatus status = MessageStatus.created;
    protected MessageDirect direct = MessageDirect.send;
    protected BasicCallback onSendCompleteCallback;

    protected Message(int id, ConversationType targetType, String targetId, MessageContent content) {
        this.id = id;
        this.targetType = targetType;
        this.targetId = targetId;
        this.content = content;
    }

    public String getTargetID() {
        return targetId;
    }

    public int getId() {
        return id;
    }

    public ConversationType getTargetType() {
        return targetType;
    }

    public MessageContent getContent() {
        return content;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        onSendCompleteCallback = callback;
    }
}
