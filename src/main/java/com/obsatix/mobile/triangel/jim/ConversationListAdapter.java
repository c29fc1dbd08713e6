/*
 * Backs the conversation list. Each row is filled from one SDK Conversation and from the partner
 * that userInfoMap holds under the conversation's target id. Rows follow the order of the list
 * given; setConversations swaps in a new list and redraws. Inflated rows are reused through a
 * ConversationViewHolder kept as the view's tag. The last-message preview comes from
 * ChatActivity.getMessageText, so rows and the chat screen render messages the same way.
 */
package com.obsatix.mobile.triangel.jim;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.fragment.ConversationListFragment;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.widget.CircleTransform;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.util.TextUtils;

/**
 * One row per conversation, in the order of the list it holds: the partner's name and avatar, the
 * last message, its time and the unread count.
 */
public class ConversationListAdapter extends BaseAdapter {
    /**
     * Supplies the activity used as context for inflating and for Picasso, so getView needs the
     * fragment to be attached.
     */
    private ConversationListFragment fragment;
    /**
     * Kept by reference, not copied; changes the caller makes show after the next
     * notifyDataSetChanged.
     */
    private List<Conversation> conversations;
    /**
     * Keyed by target id; may be null, which getView treats as no partner data.
     */
    private Map<String, UserInfo2> userInfoMap;

    public ConversationListAdapter(ConversationListFragment fragment, List<Conversation> conversations,
            Map<String, UserInfo2> userInfoMap) {
        this.fragment = fragment;
        this.conversations = conversations;
        this.userInfoMap = userInfoMap;
    }

    public void setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to a conversation across
        // setConversations.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationViewHolder holder = null;
        // Inflates only when no view is recycled; a recycled view brings its holder in the tag,
        // which saves the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.conversation_list_item_layout, null);
            holder = new ConversationViewHolder(this);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.conversation_list_item_avatar);
            holder.titleText = (TextView) convertView.findViewById(R.id.conversation_list_item_title);
            holder.contentText = (TextView) convertView.findViewById(R.id.conversation_list_item_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.conversation_list_item_time);
            holder.unreadCountText = (TextView) convertView.findViewById(R.id.conversation_list_item_unread_count);
            convertView.setTag(holder);
        } else {
            holder = (ConversationViewHolder) convertView.getTag();
        }

        Conversation conversation = conversations.get(position);
        // The map is null when the user info reply held no user.
        UserInfo2 userInfo = userInfoMap == null ? null : userInfoMap.get(conversation.getTargetId());
        // Both branches load into the same ImageView, so a recycled row never keeps the previous
        // partner's avatar; both images are resized to the same dimension and cut to circles.
        if (userInfo != null && userInfo.getAvatar() != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
            Picasso.with(fragment.getActivity()).load(userInfo.getAvatar())
                    .resizeDimen(R.dimen.applicants_list_activity_photo_width,
                            R.dimen.applicants_list_activity_photo_width)
                    .transform(new CircleTransform()).into(holder.avatarImage);
        } else {
            Picasso.with(fragment.getActivity()).load(R.drawable.wish_photo_default)
                    .resizeDimen(R.dimen.applicants_list_activity_photo_width,
                            R.dimen.applicants_list_activity_photo_width)
                    .transform(new CircleTransform()).into(holder.avatarImage);
        }
        // Falls back to the raw target id when no user info is known for this conversation.
        holder.titleText.setText(userInfo != null ? userInfo.getCity() : conversation.getTargetId());

        Message latest = conversation.getLatestMessage();
        if (latest != null) {
            holder.contentText.setText(ChatActivity.getMessageText(latest));
            // The time comes from the conversation's last message date, formatted as month-day
            // hour:minute in the default time zone.
            holder.timeText.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(conversation.getLastMsgDate())));
        } else {
            // Cleared explicitly because a recycled row may still show another conversation's
            // text.
            holder.contentText.setText("");
            holder.timeText.setText("");
        }

        int unread = conversation.getUnReadMsgCnt();
        // The count is set even when it is zero, but the view is hidden then; for example 3 shows
        // "3" and 0 hides the badge.
        holder.unreadCountText.setText("" + unread);
        holder.unreadCountText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
