package com.obsatix.mobile.triangel.jim;

import cn.jpush.im.android.api.model.Conversation;

import java.util.Comparator;

/**
 * Orders conversations newest first, by the date of their last message.
 */
public class ConversationComparator implements Comparator<Conversation> {

    @Override
    public int compare(Conversation lhs, Conversation rhs) {
        return Long.compare(rhs.getLastMsgDate(), lhs.getLastMsgDate());
    }
}
