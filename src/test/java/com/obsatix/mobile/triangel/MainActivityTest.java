/*
 * Robolectric tests of the main screen, run against the shared servers: the location is stored and
 * the nearest wishes are dealt as swipe cards, the heart ups a wish, the announce icon is gated,
 * an IM message switches the message icon, a forced update is taken or ends the app, the menu and
 * avatar open their screens, and the error paths for the location fix. Server state carries over
 * between tests, so each test signs up its own phone numbers, and wish owners get numbers from a
 * static counter. @After clears the update settings that the forced-update test sets, so later
 * launches show no update dialog.
 */
package com.obsatix.mobile.triangel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.utils.CallbackHelper;

import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.jim.ChatActivity;
import com.obsatix.mobile.triangel.login.LoginActivity;
import com.obsatix.mobile.triangel.login.PersonalProfileActivity;
import com.obsatix.mobile.triangel.login.PhoneSettingsActivity;
import com.obsatix.mobile.triangel.message.MessageActivity;
import com.obsatix.mobile.triangel.model.Credentials;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.person.PersonInfoActivity;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.wish.AnnounceWishActivity;
import com.obsatix.mobile.triangel.wish.WishDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final AppHost host = new AppHost();
	/**
	 * Next suffix for wish owners' phone numbers, static so tests never reuse one: owners = 7
	 * gives "13911900007".
	 */
	private static int owners;

	@BeforeClass
	public static void servers() throws Exception {
		AppHost.startServers();
	}

	@After
	public void noSettings() {
		System.clearProperty("umeng.online.forceupdateversion");
		System.clearProperty("umeng.update.version");
	}

	/** A wish of a new user at that place; its text is the name. */
	private static void wish(String text, double latitude, double longitude) {
		UserInfo2 owner = AppHost.signUp("1391190" + String.format("%04d", owners++), "secret");
		AppHost.makeWish(owner, text, (float) latitude, (float) longitude);
	}

	private View topCard() {
		// The selected view of the swipe view is the card on top.
		return ((AdapterView<?>) host.view("main_activity_swipeView_Wish")).getSelectedView();
	}

	private String topTitle() {
		View card = topCard();
		// Null once no card is left, which ends the fling loops.
		return card == null ? null : ((TextView) card.findViewById(R.id.main_activity_wish_card_title)).getText().toString();
	}

	private void fling() {
		// A swipe of half the view's width throws off the top card.
		host.swipe("main_activity_swipeView_Wish", host.view("main_activity_swipeView_Wish").getWidth() / 2);
	}

	@Test
	public void theLocationIsSentAndStoredAndTheNearestWishesAreDealt() {
		// Made from wish10 at 40.51 down to wish0 at 40.5, so the dealing order cannot follow
		// creation order.
		for (int i = 10; i >= 0; i--) {
			wish("wish" + i, 40.5 + i * 0.001, 90.5);
		}
		UserInfo2 me = AppHost.signUp("13911000001", "secret");
		AppHost.locate("40.5", "90.5", "哈密");
		host.launch();
		// Launch stores the fix's place and coordinates in the app's user info.
		assertEquals("哈密", TriangelApplication.mUserInfo.getLocation());
		assertEquals(40.5f, TriangelApplication.mUserInfo.getLatitude(), 0.0001f);
		assertEquals(90.5f, TriangelApplication.mUserInfo.getLongitude(), 0.0001f);
		// The distance from the fix to 40.51, 90.5 (longitude first here) is 0.01° of latitude,
		// about 1112 m: 6371 km × π / 180 × 0.01 ≈ 1111.9 m, checked within 2 m.
		assertEquals(1112, ResponseParser.parseOtherDistance(app, AppHost.call(h -> WishApi.getUserDistance(me.getToken(), me.getStatus(), "90.5", "40.51", h))).getDistance(), 2);
		assertEquals("wish0", topTitle());
		for (int i = 0; i < 4; i++) {
			fling();
		}
		assertEquals("wish10", topTitle());
		// then the farther wishes of the other tests, till none is left
		for (int i = 0; i < 100 && topTitle() != null; i++) {
			fling();
		}
		// With no cards left, tapping the search text deals them again, nearest first.
		host.tap("main_activity_no_card_search_text");
		assertEquals("wish0", topTitle());
		// the no-card text lies behind the cards it dealt again
		assertTrue(host.tap("main_activity_swipeView_Wish") instanceof WishDetailActivity);
	}

	@Test
	public void theHeartOnACardUpsTheWishAtTheServer() throws Exception {
		wish("看日出", 42.5, 92.5);
		AppHost.signUp("13911000002", "secret");
		AppHost.locate("42.5", "92.5", "哈密");
		host.launch();
		View card = topCard();
		// The first adapter item is the wish on the top card, whose id the server check needs.
		int id = ((Profile) ((AdapterView<?>) host.view("main_activity_swipeView_Wish")).getAdapter().getItem(0)).getId();
		card.findViewById(R.id.main_activity_card_admired_parent).performClick();
		host.settle();
		// The count on the card is 1 after the first tap, and so are the server's ups.
		assertEquals("1", ((TextView) card.findViewById(R.id.main_activity_card_admired_number_text)).getText().toString());
		assertEquals(1, ups(id));
		// Waits just over a second before the second tap, which takes the up back to 0.
		Thread.sleep(1001);
		card.findViewById(R.id.main_activity_card_admired_parent).performClick();
		host.settle();
		assertEquals("0", ((TextView) card.findViewById(R.id.main_activity_card_admired_number_text)).getText().toString());
		assertEquals(0, ups(id));
	}

	/**
	 * Reads the wish's detail from the server and returns its visits field, which these checks use
	 * as the up count.
	 */
	private int ups(int wish) {
		return ResponseParser.parseSingleWishDetail(app, AppHost.call(h -> WishApi.getWishDetail(TriangelApplication.mUserInfo.getToken(), wish + "", h))).getVisits();
	}

	@Test
	public void theAnnounceIconIsGatedBySexPhoneAndAnOpenWish() throws Exception {
		UserInfo2 me = AppHost.signUp("13911000003", "secret", 0);
		// The user signed up with 0 may announce, so the icon opens AnnounceWishActivity.
		assertTrue(host.launch() instanceof MainActivity);
		assertTrue(host.tap("main_activity_announce_image") instanceof AnnounceWishActivity);
		host.back();
		// Makes a wish straight at the server, then merges the fresh user info so the app knows
		// about it; the icon now stays on main with the "reached" toast.
		AppHost.call(h -> WishApi.makeWish(me.getToken(), new Profile(), h));
		TriangelApplication.mUserInfo.mergeFrom(ResponseParser.parseUserInfo(app, AppHost.call(h -> WishApi.getUserInfo(me.getToken(), h))));
		assertTrue(host.tap("main_activity_announce_image") instanceof MainActivity);
		assertEquals(app.getString(R.string.wish_number_has_reached), ShadowToast.getTextOfLatestToast());
		// Avatar, then the wish image, then finish closes that wish; two backs return to main,
		// where announcing works again.
		host.tap("main_activity_round_photo_image_parent");
		host.tap("ta_space_activity_wish_image");
		host.tap("my_wish_activity_finish_button");
		host.back();
		host.back();
		assertTrue(host.tap("main_activity_announce_image") instanceof AnnounceWishActivity);
		host.back();
		// Without a phone the icon leads to phone settings.
		TriangelApplication.mUserInfo.setPhone(null);
		assertTrue(host.tap("main_activity_announce_image") instanceof PhoneSettingsActivity);
		host.back();
		// A user signed up with 1 is refused with the "no permission" toast and stays on main.
		AppHost.signUp("13911000009", "secret", 1);
		assertTrue(host.tap("main_activity_announce_image") instanceof MainActivity);
		assertEquals(app.getString(R.string.wish_man_no_premission), ShadowToast.getTextOfLatestToast());
		// registered, the first profile left unsaved
		AppHost.signUp("13911000010", "secret");
		assertTrue(host.tap("main_activity_announce_image") instanceof PersonalProfileActivity);
		assertEquals(app.getString(R.string.wish_unknow_no_premission), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDeliveredMessageSwitchesTheMessageIconUntilItIsRead() {
		// The first user sends, the second receives; the screen runs as the receiver.
		AppHost.signUp("13911000004", "secret");
		UserInfo2 me = AppHost.signUp("13911000005", "secret");
		host.launch();
		assertEquals(R.drawable.main_menu_message_drawable_normal, messageIcon());
		// Logs the IM in as the sender and sends to the receiver's remark, the receiver's IM name,
		// then logs the IM back in as the receiver.
		imLogin("13911000004");
		Conversation conversation = Conversation.createConversation(ConversationType.single, me.getRemark());
		JMessageClient.sendMessage(conversation.createSendMessage(new TextContent("你好")));
		imLogin("13911000005");
		// the IM tells the receiving device
		CallbackHelper.postEvent(new MessageEvent());
		host.settle();
		assertEquals(R.drawable.main_menu_message_drawable_has, messageIcon());
		// Opening the messages and the conversation reads it, so after two backs the icon is
		// normal again.
		host.menu("1");
		assertTrue(host.item("conv_list_view", 0) instanceof ChatActivity);
		host.back();
		host.back();
		assertEquals(R.drawable.main_menu_message_drawable_normal, messageIcon());
	}

	private int messageIcon() {
		// Menu item 1 is the message entry; the test compares the resource its icon was made from.
		MenuItem item = shadowOf(host.top()).getOptionsMenu().findItem(1);
		return shadowOf(item.getIcon()).getCreatedFromResId();
	}

	/** Logs in to the IM as that user's device would. */
	private static void imLogin(String phone) {
		// Logs in to the app server with phone and password; parseToken gives the IM credentials,
		// and the IM login takes no callback.
		Map<String, String> params = new HashMap<>();
		params.put("phone", phone);
		params.put("user_pass", "secret");
		Credentials credentials = UserInfo2.parseToken(RuntimeEnvironment.getApplication(), AppHost.call(h -> WishApi.login(params, h)));
		JMessageClient.login(credentials.getUsername(), credentials.getPassword(), null);
	}

	@Test
	public void aForcedUpdateOfThisVersionIsTakenOrTheAppExits() throws Exception {
		AppHost.signUp("13911000006", "secret");
		assertTrue(host.launch() instanceof MainActivity);
		// Marks the installed version name, followed by ";", as forced, with 1.1 offered, so each
		// restart shows the update dialog.
		System.setProperty("umeng.online.forceupdateversion", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName + ";");
		System.setProperty("umeng.update.version", "1.1");
		assertTrue(host.restart() instanceof MainActivity);
		// The positive button keeps the app on main; after the next restart the negative button
		// leaves no activity, so tap returns null.
		assertTrue(host.tap("android:button1") instanceof MainActivity);
		assertTrue(host.restart() instanceof MainActivity);
		assertEquals(null, host.tap("android:button2"));
	}

	@Test
	public void theMenuAndTheAvatarOpenTheirScreens() {
		AppHost.signUp("13911000007", "secret");
		host.launch();
		assertTrue(host.menu("0") instanceof DiscoveryActivity);
		host.back();
		assertTrue(host.menu("1") instanceof MessageActivity);
		host.back();
		assertTrue(host.tap("main_activity_round_photo_image_parent") instanceof PersonInfoActivity);
		host.back();
		// The network is dropped to check the avatar's error toast and restored afterwards; with
		// no user id the avatar opens login.
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertTrue(host.tap("main_activity_round_photo_image_parent") instanceof MainActivity);
		assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		TriangelApplication.mUserInfo.setUserId(null);
		assertTrue(host.tap("main_activity_round_photo_image_parent") instanceof LoginActivity);
	}

	// Error paths

	@Test
	public void pausedBeforeTheFirstFixTheWishesAreAskedOnResume() {
		wish("北边", 48.51, 98.5);
		AppHost.signUp("13911000011", "secret");
		AppHost.locate("48.5", "98.5", "哈密");
		// Builds MainActivity directly and pauses and resumes it before settling; the wishes must
		// still come once it resumes.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().pause().resume().get();
		host.settle();
		assertEquals("北边", ((Profile) ((AdapterView<?>) main.findViewById(R.id.main_activity_swipeView_Wish)).getAdapter().getItem(0)).getNickname());
	}

	@Test
	public void withoutAFixTheStoredPlaceIsAsked() {
		// East lies 0.01° from the stored place and west 0.02°, so east must be dealt first.
		wish("东边", 46.5, 96.51);
		wish("西边", 46.5, 96.48);
		AppHost.signUp("13911000008", "secret");
		((TriangelApplication) app).updateUserInfo("哈密", 46.5f, 96.5f);
		// Clearing the latitude setting leaves no fix, so the place stored through updateUserInfo
		// is the one asked for.
		System.clearProperty("amap.latitude");
		host.launch();
		assertEquals("东边", topTitle());
	}
}
