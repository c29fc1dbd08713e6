/*
 * Shows one single-chat conversation and keeps it current. onCreate reads the partner from the
 * intent, loads the SDK conversation into the list, registers for message events and requests the
 * wish status. Each incoming MessageEvent and each sent text reloads the whole message list
 * through refreshMessages. The status reply fills wishStatus, which the card, its click and the
 * accept and reject calls all read. An accept or reject that the server confirms updates
 * wishStatus[0] locally and redraws the card.
 */
package com.obsatix.mobile.triangel.jim;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.wish.WishDetailActivity;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * One single conversation: its messages, a box to send text, and the card with the partner's
 * wish status. Opened from the applicants list, the card also accepts or rejects the applicant.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Id of the chat partner, used both to look up the SDK conversation and to request the wish
	 * status.
	 */
	private String targetID;
	/**
	 * Read from the "userinfo" extra and dereferenced at once in onCreate, so the intent must
	 * carry it.
	 */
	private UserInfo2 userInfo;
	/**
	 * False unless the intent sets "isFromApply"; it decides whether the accept and reject buttons
	 * show.
	 */
	private boolean isFromApply;
	/**
	 * Fetched once in onCreate; every refreshMessages call reads all messages from this same
	 * object.
	 */
	private Conversation conversation;
	// {application status, direct, wish id}, as parseMessageStatusFromFriendId reads them.
	private int[] wishStatus;

	/**
	 * The adapter is built on this list object, so refreshMessages refills it in place instead of
	 * replacing it.
	 */
	private List<Message> messages = new ArrayList<Message>();
	private ArrayAdapter<Message> messageAdapter;
	private ListView messageList;
	private EditText inputEdit;
	private View wishCard;
	private TextView wishStatusText;
	private View acceptButton;
	private View rejectButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity_layout);

		targetID = getIntent().getStringExtra("targetID");
		userInfo = (UserInfo2) getIntent().getSerializableExtra("userinfo");
		isFromApply = getIntent().getBooleanExtra("isFromApply", false);
		setTitle(userInfo.getCity());

		messageList = (ListView) findViewById(R.id.chat_activity_message_list);
		inputEdit = (EditText) findViewById(R.id.chat_activity_input_edit);
		wishCard = findViewById(R.id.chat_activity_wish_card);
		wishStatusText = (TextView) findViewById(R.id.chat_activity_wish_status_text);
		acceptButton = findViewById(R.id.chat_activity_accept_button);
		rejectButton = findViewById(R.id.chat_activity_reject_button);
		findViewById(R.id.chat_activity_send_button).setOnClickListener(this);
		wishCard.setOnClickListener(this);
		acceptButton.setOnClickListener(this);
		rejectButton.setOnClickListener(this);

		// Sent messages are aligned right, received ones left.
		messageAdapter = new ArrayAdapter<Message>(this, android.R.layout.simple_list_item_1, messages) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The base adapter inflates or reuses the TextView and sets its toString text.
				// Text and gravity are both overwritten here, so a reused view never keeps the
				// previous row's values.
				TextView textView = (TextView) super.getView(position, convertView, parent);
				Message message = getItem(position);
				textView.setText(getMessageText(message));
				textView.setGravity(message.getDirect() == MessageDirect.send ? Gravity.RIGHT : Gravity.LEFT);
				return textView;
			}
		};
		messageList.setAdapter(messageAdapter);

		conversation = JMessageClient.getSingleConversation(targetID);
		refreshMessages();
		// Registered after the adapter and the first load are set up, so onEventMainThread always
		// finds them ready.
		JMessageClient.registerEventReceiver(this);

		// The reply arrives in wishStatusHandler; wishStatus stays null until then.
		WishApi.getWishStatus(TriangelApplication.mUserInfo.getUserId(), targetID, wishStatusHandler);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super so that no MessageEvent reaches the activity while it is being
		// torn down.
		JMessageClient.unRegisterEventReceiver(this);
		super.onDestroy();
	}

	/**
	 * Any MessageEvent reloads the list; the event itself is not inspected.
	 */
	public void onEventMainThread(MessageEvent event) {
		refreshMessages();
	}

	/**
	 * Shows the conversation's messages, oldest first, and marks them read.
	 */
	private void refreshMessages() {
		messages.clear();
		messages.addAll(conversation.getAllMessage());
		// Sets the SDK unread count to zero, so the conversation list, which reads that count on
		// resume, no longer shows a badge for this chat.
		conversation.resetUnreadCount();
		messageAdapter.notifyDataSetChanged();
		// Runs after notifyDataSetChanged so the list already knows the new count; selecting the
		// last index scrolls to the newest message.
		messageList.setSelection(messages.size() - 1);
	}

	/**
	 * A text message shows its text; the wish card and the notification that WishDetailActivity
	 * sends show their "wish_content".
	 */
	static String getMessageText(Message message) {
		// Static and package-visible so ConversationListAdapter can preview the last message the
		// same way; any other content type yields an empty string.
		if (message.getContent() instanceof TextContent) {
			return ((TextContent) message.getContent()).getText();
		}
		if (message.getContent() instanceof CustomContent) {
			return ((CustomContent) message.getContent()).getStringValue("wish_content");
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.chat_activity_send_button:
				String text = inputEdit.getText().toString();
				// An empty text is not sent.
				if (!TextUtils.isEmpty(text)) {
					// ConversationStore creates the single conversation when the SDK has none,
					// then sends the text.
					ConversationStore.getInstance().sendTextMessage(targetID, text,
							(int) (getResources().getDisplayMetrics().density * 50.0));
					inputEdit.setText("");
					// Reloads at once so the sent message shows without waiting for an event.
					refreshMessages();
				}
				break;
			case R.id.chat_activity_wish_card:
				// wishStatus[2] is the wish id, passed on as an int extra.
				startActivity(new Intent(this, WishDetailActivity.class).putExtra("wishid", wishStatus[2]));
				break;
			case R.id.chat_activity_accept_button:
				// 1 and 2 are also indexes into the state array, so a confirmed update shows the
				// matching label.
				updateApply(1);
				break;
			case R.id.chat_activity_reject_button:
				updateApply(2);
				break;
		}
	}

	/**
	 * Status 1 accepts and 2 rejects the applicant, the indexes of
	 * applicants_list_activity_state_array.
	 */
	private void updateApply(final int status) {
		// The partner's getStatus() value and the wish id are sent as strings together with the
		// new status.
		WishApi.updateWishApply(TriangelApplication.mUserInfo.getUserId(), "" + userInfo.getStatus(),
				"" + wishStatus[2], status, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
						Logger.info("mUpdateWishApplyHandler onFailure arg0 = " + arg0);
						Toast.makeText(ChatActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						// Only a reply the parser accepts changes the local status, which is then
						// shown without asking the server again. For example, accept sets
						// wishStatus[0] to 1, and the card then shows the array entry at index 1.
						if (ResponseParser.parseUpdateApplicantsStatus(ChatActivity.this, arg2)) {
							wishStatus[0] = status;
							showWishStatus();
						}
					}
				});
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this handler
	 * already exists when onCreate passes it to getWishStatus.
	 */
	private TextHttpResponseHandler wishStatusHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("mGetWishStatusHandler onFailure arg0 = " + arg0);
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			// Without an application between the two users the card stays hidden.
			wishStatus = ResponseParser.parseMessageStatusFromFriendId(ChatActivity.this, arg2);
			if (wishStatus != null) {
				showWishStatus();
			}
		}
	};

	/**
	 * The accept and reject buttons show only to the wish owner who came from the applicants list.
	 */
	private void showWishStatus() {
		wishCard.setVisibility(View.VISIBLE);
		// wishStatus[0] indexes the state array directly, so the status from the server must lie
		// within the array's range.
		wishStatusText.setText(getResources().getStringArray(R.array.applicants_list_activity_state_array)[wishStatus[0]]);
		acceptButton.setVisibility(isFromApply ? View.VISIBLE : View.GONE);
		rejectButton.setVisibility(isFromApply ? View.VISIBLE : View.GONE);
	}
}
