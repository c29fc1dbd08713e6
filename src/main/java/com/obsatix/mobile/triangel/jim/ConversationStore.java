/*
 * A single shared instance, created when the class loads, sends text. It looks up the single
 * conversation for the target id, creates one when the SDK has none, then sends a new text message
 * built from that conversation.
 */
package com.obsatix.mobile.triangel.jim;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;

/**
 * Sends text messages to single conversations, creating the conversation on its first message.
 */
class ConversationStore {
    private static final ConversationStore instance = new ConversationStore();

    static ConversationStore getInstance() {
        return instance;
    }

    void sendTextMessage(String targetId, String text, int width) {
        Conversation conversation = JMessageClient.getSingleConversation(targetId);
        if (conversation == null) {
            conversation = Conversation.createConversation(ConversationType.single, targetId);
        }
        JMessageClient.sendMessage(conversation.createSendMessage(new TextContent(text)));
    }
}
