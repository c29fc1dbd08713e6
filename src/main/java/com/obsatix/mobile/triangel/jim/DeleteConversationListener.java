/*
 * Handles the delete button in the long-press dialog. It removes the chosen conversation from the
 * JMessage local store, by integer group ID for groups or by target ID otherwise. It then drops
 * the same position from the controller's list, tells the adapter to redraw and closes the dialog.
 */
package com.obsatix.mobile.triangel.jim;

import android.app.Dialog;
import android.view.View;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;

class DeleteConversationListener implements View.OnClickListener {
    final ConversationListController controller;
    private final Conversation conversation;
    private final int position;
    private final Dialog dialog;

    DeleteConversationListener(ConversationListController controller, Conversation conversation, int position, Dialog dialog) {
        this.controller = controller;
        this.conversation = conversation;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (conversation.getType().equals(ConversationType.group)) {
            JMessageClient.deleteGroupConversation(Integer.parseInt(conversation.getTargetId()));
        } else {
            JMessageClient.deleteSingleConversation(conversation.getTargetId());
        }
        // The position was captured when the dialog opened. The list is edited in place rather
        // than reloaded from JMessageClient.
        controller.conversations.remove(position);
        controller.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
