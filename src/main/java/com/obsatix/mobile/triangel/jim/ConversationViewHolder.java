/*
 * Holds the widgets of one conversation row so they are looked up once, together with the adapter
 * it belongs to.
 */
package com.obsatix.mobile.triangel.jim;

import android.widget.ImageView;
import android.widget.TextView;

class ConversationViewHolder {
    final ConversationListAdapter adapter;
    TextView titleText;
    TextView contentText;
    TextView timeText;
    ImageView avatarImage;
    TextView unreadCountText;

    ConversationViewHolder(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }
}
