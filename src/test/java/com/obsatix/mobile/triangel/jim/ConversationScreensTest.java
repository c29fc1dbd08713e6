package com.obsatix.mobile.triangel.jim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.message.MessageActivity;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.server.WishServer;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationScreensTest {
	private final WishServer server = new WishServer();
	private final String[] sessions = new String[3];

	/** Users u10001 (me, with a wish), u10002 "阿杰" (applied to it) and u10003 "小美"; two conversations, 小美's newer. */
	@Before
	public void setUp() throws Exception {
		System.setProperty("triangel.api.url", server.start(0));
		String[] names = {"我", "阿杰", "小美"};
		for (int i = 0; i < 3; i++) {
			String phone = "1380013800" + i;
			call(h -> WishApi.sendLoginCode(phone, h));
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", phone);
			params.put("user_pass", "secret");
			params.put("verify_code", server.code(phone));
			sessions[i] = ResponseParser.parsePhoneRegisterResult(RuntimeEnvironment.getApplication(), call(h -> WishApi.register(params, h)));
			params.put("nick_name", names[i]);
			String session = sessions[i];
			call(h -> WishApi.updateUserInfo(session, params, h));
		}
		call(h -> WishApi.makeWish(sessions[0], new Profile(), h));
		call(h -> WishApi.applyWish(sessions[1], 1, h));
		TriangelApplication.mUserInfo = new UserInfo2(null);
		TriangelApplication.mUserInfo.setUserId(sessions[0]);
		JMessageClient.init(RuntimeEnvironment.getApplication());
		JMessageClient.login("u10001", "secret", null);
		Conversation.createConversation(ConversationType.single, "u10002");
		Thread.sleep(5);
		Conversation.createConversation(ConversationType.single, "u10003");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void messageActivityListsConversationsNewestFirstWithNames() throws Exception {
		ListView list = (ListView) Robolectric.setupActivity(MessageActivity.class).findViewById(R.id.conv_list_view);
		idle();
		assertEquals("小美", title(list, 0));
		assertEquals("阿杰", title(list, 1));
	}

	@Test
	public void chatFromTheListSendsTextAndShowsTheWishStatus() throws Exception {
		Activity messages = Robolectric.setupActivity(MessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.conv_list_view);
		idle();
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(messages).getNextStartedActivity();
		Activity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		idle();
		assertEquals("待处理", ((TextView) chat.findViewById(R.id.chat_activity_wish_status_text)).getText().toString());
		ListView messageList = (ListView) chat.findViewById(R.id.chat_activity_message_list);
		chat.findViewById(R.id.chat_activity_send_button).performClick();
		assertEquals(0, messageList.getCount());
		((EditText) chat.findViewById(R.id.chat_activity_input_edit)).setText("你好");
		chat.findViewById(R.id.chat_activity_send_button).performClick();
		assertEquals(1, messageList.getCount());
		assertEquals("你好", ((TextView) messageList.getAdapter().getView(0, null, messageList)).getText().toString());
	}

	private static String title(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.conversation_list_item_title)).getText().toString();
	}

	private static void idle() throws InterruptedException {
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String call(Consumer<TextHttpResponseHandler> request) throws InterruptedException {
		final String[] body = new String[1];
		request.accept(new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, String response) {
				body[0] = response;
			}

			@Override
			public void onFailure(int status, Header[] headers, String response, Throwable error) {
				body[0] = "";
			}
		});
		for (int i = 0; i < 100 && body[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return body[0];
	}
}
