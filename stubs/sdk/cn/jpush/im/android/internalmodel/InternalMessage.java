// Stand-in for JMessage's InternalMessage: the concrete message; its body is the content as JSON.
package cn.jpush.im.android.internalmodel;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.utils.JsonUtils;
import cn.jpush.im.api.BasicCallback;

public class InternalMessage extends Message {

    public InternalMessage(int id, ConversationType targetType, String targetId, MessageContent content) {
        super(id, targetType, targetId, content);
    }

    public String getBody() {
        return JsonUtils.toJson(content);
    }

    public BasicCallback getOnSendCompleteCallback() {
        return onSendCompleteCallback;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public void setDirect(MessageDirect direct) {
        this.direct = direct;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }
}
