/*
 * Drives the conversation list screen. At construction it checks the network, reads the local
 * conversation list from JMessageClient, sorts it and requests user info for all target IDs as one
 * comma-joined string. The reply arrives in ConversationFetchHandler, which fills userInfoMap and
 * calls setupAdapter. A tap opens ChatActivity, and a long press opens a delete dialog whose
 * DeleteConversationListener edits conversations and adapter directly, so these package-visible
 * fields are shared state. The view must already be bound with bindViews before construction,
 * because loading touches its empty-tips widgets at once.
 */
package com.obsatix.mobile.triangel.jim;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.fragment.ConversationListFragment;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.util.NetworkUtils;
import com.obsatix.mobile.triangel.util.WishApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationListController implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	ConversationListAdapter adapter;
	/**
	 * Indexed by list position in the click handlers, so its order must stay the one handed to the
	 * adapter.
	 */
	List<Conversation> conversations = new ArrayList<Conversation>();
	/**
	 * Keyed by conversation target ID and empty until the first successful fetch, so private chats
	 * cannot be opened before then.
	 */
	Map<String, UserInfo2> userInfoMap = new HashMap<String, UserInfo2>();
	ConversationListFragment fragment;

	/**
	 * One handler instance is reused for every user-info request, from both load and refresh.
	 */
	private TextHttpResponseHandler responseHandler = new ConversationFetchHandler(this);

	private ConversationListView view;

	public ConversationListController(ConversationListView view, ConversationListFragment fragment) {
		this.view = view;
		this.fragment = fragment;
		loadConversations();
	}

	/**
	 * Being offline or having no conversations stops early with the matching tip, so no request is
	 * sent and no adapter is created yet.
	 */
	private void loadConversations() {
		if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
			view.showNetworkError();
			return;
		}

		conversations = JMessageClient.getConversationList();
		if (conversations.size() <= 0) {
			view.showEmptyMessage();
			return;
		}

		view.hideEmptyTips();
		// Sorting is skipped for a single conversation, where it would change nothing.
		if (conversations.size() > 1) {
			ConversationComparator comparator = new ConversationComparator();
			Collections.sort(conversations, comparator);
		}
		// Target IDs are joined in sorted order with commas between them and none trailing: IDs a,
		// b and c give "a,b,c".
		StringBuilder builder = new StringBuilder("");
		for (int i = 0; i < conversations.size(); ++i) {
			Conversation userConv = conversations.get(i);
			builder.append(userConv.getTargetId());
			if (i != conversations.size() - 1)
				builder.append(",");
		}
		WishApi.getJaccUserInfo(TriangelApplication.mUserInfo.getUserId(),
				builder.toString(), responseHandler);
	}

    /**
     * Each call builds a new adapter over the current list and the current map.
     */
    final void setupAdapter() {
        adapter = new ConversationListAdapter(fragment,conversations,userInfoMap);
        view.setAdapter(adapter);
    }

	@Override
	public void onClick(View v) {
	}

	/**
	 * Group rows open ChatActivity with the target ID parsed as a long group ID. Private rows open
	 * it only when the target's user info has been fetched; otherwise the tap does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (userInfoMap != null) {
			Intent intent = new Intent();

			String targetId = conversations.get(position).getTargetId();
			intent.putExtra("targetID", targetId);
			
			// 群组聊天
			if (conversations.get(position).getType().equals(ConversationType.group)) {
				intent.putExtra("isGroup", true);
				intent.putExtra("groupID", Long.parseLong(targetId));
				intent.setClass(fragment.getActivity(), ChatActivity.class);
				fragment.startActivity(intent);
			} else { // 私聊
				intent.putExtra("isGroup", false);
				if (userInfoMap.containsKey(targetId)) {
					intent.putExtra("userinfo", userInfoMap.get(targetId));
					intent.setClass(fragment.getActivity(), ChatActivity.class);
					fragment.startActivity(intent);
				}
			}
		}
	}

	/**
	 * Re-reads and re-sorts the list like loadConversations but never shows the empty or
	 * network-error tips. toJacc decides whether user info is requested again.
	 */
	public void refreshConversations(boolean toJacc) {
		conversations = JMessageClient.getConversationList();
		if (conversations.size() > 0) {
			// As in loadConversations, the tips go once there are conversations, unless offline.
			if (NetworkUtils.isNetworkAvailable(fragment.getActivity()))
				view.hideEmptyTips();
			if (conversations.size() > 1) {
				ConversationComparator comparator = new ConversationComparator();
				Collections.sort(conversations, comparator);
			}
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < conversations.size(); ++i) {
				Conversation userConv = conversations.get(i);
				builder.append(userConv.getTargetId());
				if (i != conversations.size() - 1)
					builder.append(",");
			}
			Log.i("devuser", "refreshConvList mBuilder.toString() = "
					+ builder.toString());
			if (toJacc)
				// 从服务器拉取用户信息
				WishApi.getJaccUserInfo(TriangelApplication.mUserInfo.getUserId(),
						builder.toString(), responseHandler);
		}

		// Before the first successful fetch the adapter is null, so the new list only waits in
		// conversations; otherwise the adapter gets it even when it is empty.
		if(adapter!=null)
			adapter.setConversations(conversations);
	}

	/**
	 * The refresh after the send always requests user info again.
	 */
	public void sendAndRefresh(String destId, String text) {
		DisplayMetrics metrics = new DisplayMetrics();
		fragment.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		float density = metrics.density;
		// Converts 50 density-independent pixels to pixels, truncating any fraction: density 2.0
		// gives 100, and density 1.5 gives 75.
		int width = (int) (density * 50.0);
		ConversationStore.getInstance().sendTextMessage(destId, text, width);
		refreshConversations(true);
	}

	/**
	 * The listener captures the conversation and its position as they are now. Returning true
	 * consumes the long press, so no item click follows.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position,
			long id) {

		final Conversation conv = conversations.get(position);

		AlertDialog.Builder builder = new AlertDialog.Builder(
				fragment.getActivity());
		View dialog = LayoutInflater.from(fragment.getActivity()).inflate(
				R.layout.dialog_delete_conv, null);
		builder.setView(dialog);
		TextView textView = (TextView) dialog.findViewById(R.id.dialog_title);
		LinearLayout delLl = (LinearLayout) dialog
				.findViewById(R.id.del_chat_ll);
		// The dialog title shows the target's nickname when its user info is known, and is blank
		// otherwise.
		if (conversations.get(position).getTargetId() != null
				&& userInfoMap.containsKey(conversations.get(position)
						.getTargetId())) {
			// The text comes from the mapped UserInfo2's getCity value.
			textView.setText(userInfoMap.get(
					conversations.get(position).getTargetId()).getCity());
		} else {
			textView.setText("");
		}
		// The dialog is handed to the delete listener so it can close itself after deleting.
		final Dialog dlg = builder.create();
		dlg.show();

		delLl.setOnClickListener(new DeleteConversationListener(this,
				conv, position, dlg));
		return true;
	}

	public ConversationListAdapter getAdapter() {
		return adapter;
	}
}
