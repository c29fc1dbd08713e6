// Stand-in for JMessage's ConversationStorage: the conversations of each user, kept in memory.
package cn.jpush.im.android.storage;

import cn.jpush.im.android.IMClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.internalmodel.InternalConversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationStorage {
    public static final Map<String, List<InternalConversation>> conversations = new HashMap<String, List<InternalConversation>>();

    /**
     * Looks among the logged-in user's conversations.
     */
    public static InternalConversation queryConversation(ConversationType type, String targetId) {
        return queryConversation(UserStorage.queryUsername(IMClient.getUid()), type, targetId);
    }

    public static InternalConversation queryConversation(String owner, ConversationType type, String targetId) {
        for (InternalConversation conversation : queryAll(owner)) {
            if (conversation.getType() == type && conversation.getTargetId().equals(targetId)) {
                return conversation;
            }
        }
        return null;
    }

    public static synchronized List<InternalConversation> queryAll(String owner) {
        List<InternalConversation> list = conversations.get(owner);
        if (list == null) {
            list = new CopyOnWriteArrayList<InternalConversation>();
            conversations.put(owner, list);
        }
        return list;
    }

    public static InternalConversation insertConversation(String owner, ConversationType type, String targetId) {
        InternalConversation conversation = new InternalConversation(type, targetId);
        queryAll(owner).add(conversation);
        return conversation;
    }
}
