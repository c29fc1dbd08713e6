/*
 * Drives the message list and chat screens. Conversations are built through the IM client before
 * the app is launched. Each test instance takes a phone prefix from the static counter, so the
 * users of different tests get different numbers. Helpers sign users up under that prefix and send
 * texts as whoever the IM last logged in. rows() reads the list back as strings for comparison.
 */
package com.obsatix.mobile.triangel.jim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;

import com.obsatix.mobile.triangel.AppHost;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.util.WishApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationScreensTest {
	private static int run;
	/**
	 * JUnit makes one instance per test and the counter rises once per instance, so the first
	 * instance's users are 13916000001, 13916000002 and 13916000003.
	 */
	private final String phones = "13916000" + run++;
	private final AppHost host = new AppHost();

	@BeforeClass
	public static void servers() throws Exception {
		AppHost.startServers();
	}

	@Test
	public void theListShowsConversationsNewestFirstAndOpensOrDeletesThem() throws Exception {
		UserInfo2 mei = conversations();
		// Each row reads title, last text and unread count: 小美's two texts are the newest, so she
		// is first with 2 unread, and 阿杰 has his one application text.
		assertEquals("[小美 在吗 2, 阿杰 我想一起去 1]", rows().toString());
		assertTrue(open(0) instanceof ChatActivity);
		assertEquals("小美", host.top().getTitle());
		host.back();
		// Opening 小美's chat read her messages, so her row loses its count but keeps its place.
		assertEquals("[小美 在吗, 阿杰 我想一起去 1]", rows().toString());

		ListView list = (ListView) host.view("conv_list_view");
		// The long-click listener is called directly with row 0 and its view, as a long press on
		// 小美's row would.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		assertEquals("小美", host.text("dialog_title"));
		host.tap("del_chat_ll");
		assertEquals("[阿杰 我想一起去 1]", rows().toString());
		// Deleting from the dialog also removes the IM conversation, which is keyed by her remark.
		assertNull(JMessageClient.getSingleConversation(mei.getRemark()));
	}

	@Test
	public void aTextSentInTheChatShowsThereAndTopsTheList() throws Exception {
		conversations();
		// Row 1 is 阿杰, whose chat stems from his application to my wish, so it shows the wish's
		// status.
		open(1);
		assertTrue(host.screen(), host.screen().contains("[chat_activity_wish_status_text] 待处理"));
		ListView messages = (ListView) host.view("chat_activity_message_list");
		// Sending while the input is still empty adds nothing, and the list keeps only 阿杰's one
		// text.
		host.tap("chat_activity_send_button");
		assertEquals(1, messages.getCount());
		host.type("chat_activity_input_edit", "明天见");
		host.tap("chat_activity_send_button");
		assertEquals(2, messages.getCount());
		assertTrue(host.screen().contains("明天见"));
		host.back();
		assertEquals("[阿杰 明天见, 小美 在吗 2]", rows().toString());
	}

	@Test
	public void anEmptyOrOfflineListSaysWhyAndAChatWithoutApplicationHasNoWishCard() {
		// 小美 signs up before me, so the IM is logged in as me when the text to her is written
		// later.
		UserInfo2 mei = signUp("03", "小美");
		signUp("01", "我");
		host.launch();
		host.menu("1");
		assertTrue(host.screen().contains("[common_empty_tips_text] 还没有消息"));
		host.back();
		// This text from me to 小美 creates the conversation that the list then shows as row 0.
		write(mei, "你好");
		host.menu("1");
		open(0);
		// No application ties this chat to a wish, so the status view is absent altogether.
		assertFalse(host.screen().contains("chat_activity_wish_status_text"));
		host.back();
		host.back();
		Context context = RuntimeEnvironment.getApplication();
		// A null active network makes the list give the network tip instead of the empty one.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		host.menu("1");
		assertTrue(host.screen().contains("[common_empty_tips_text] 网络不给力"));
	}

	/** Me with a wish; 阿杰 applied to it and wrote once, then 小美 wrote twice. Opens my messages. */
	private UserInfo2 conversations() throws Exception {
		// Order matters here: each write is sent by the user signed up last. So 阿杰's text follows
		// his sign-up, and both of 小美's texts follow hers, with 在吗 the newest.
		UserInfo2 me = signUp("01", "我");
		Profile wish = new Profile();
		wish.setNickname("一起看海");
		int wishId = AppHost.makeWish(me, wish).getId();
		UserInfo2 jie = signUp("02", "阿杰");
		// 阿杰 applies to my wish, which later gives his chat with me its wish status.
		AppHost.call(h -> WishApi.applyWish(jie.getToken(), wishId, h));
		write(me, "我想一起去");
		UserInfo2 mei = signUp("03", "小美");
		write(me, "你好");
		write(me, "在吗");
		// Logging in as me again makes me both the app user and the IM account before the launch.
		AppHost.logIn(phones + "01", "secret");
		host.launch();
		host.menu("1");
		return mei;
	}

	private UserInfo2 signUp(String phone, String name) {
		return AppHost.signUp(phones + phone, "secret", name);
	}

	/** A text from the user the IM has logged in. */
	private static void write(UserInfo2 to, String text) {
		// The conversation is addressed by the recipient's remark, the same key used to look it up
		// after deletion.
		Conversation conversation = Conversation.createConversation(ConversationType.single, to.getRemark());
		JMessageClient.sendMessage(conversation.createSendMessage(new TextContent(text)));
	}

	private Object open(int row) {
		return host.item("conv_list_view", row);
	}

	/** Each row shown: name, last message and the unread count when there is one. */
	private List<String> rows() {
		ListView list = (ListView) host.view("conv_list_view");
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// The count is added only while its view is visible, so a read conversation gives just
			// its name and text.
			TextView unread = (TextView) row.findViewById(R.id.conversation_list_item_unread_count);
			rows.add(((TextView) row.findViewById(R.id.conversation_list_item_title)).getText() + " "
				+ ((TextView) row.findViewById(R.id.conversation_list_item_content)).getText()
				+ (unread.getVisibility() == View.VISIBLE ? " " + unread.getText() : ""));
		}
		return rows;
	}
}
