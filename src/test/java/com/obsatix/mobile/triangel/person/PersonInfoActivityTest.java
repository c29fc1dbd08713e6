/*
 * Tests the profile screen reached by tapping the avatar on the main screen. Users and wishes are
 * set up through the API before the app is launched. Each user takes the next number from the
 * static counter, and the user signed up last is the one who opens the profile. Assertions check
 * what the screens show and, by parsing API replies with ResponseParser, what the server saved.
 * Helpers confirm dialogs, set number pickers, choose a photo and walk each list by its taps
 * before returning to the profile.
 */
package com.obsatix.mobile.triangel.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.jpush.im.android.IMClient;

import com.obsatix.mobile.triangel.AppHost;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.jim.ChatActivity;
import com.obsatix.mobile.triangel.login.LoginActivity;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.wish.MyWishActivity;
import com.obsatix.mobile.triangel.wish.TaSpaceActivity;
import com.obsatix.mobile.triangel.wish.WishDetailActivity;

import java.io.File;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My profile from the main screen's avatar: counts and lists, fans and follows, editing, settings, my wish. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {
	/**
	 * Phone counter shared by every test of the class: 13915000000, then 13915000001 and so on.
	 */
	private static int users;
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppHost host = new AppHost();

	@Before
	public void servers() throws Exception {
		AppHost.startServers();
	}

	@Test
	public void theProfileCountsMyWishesAndApplicationsWhoseRowsOpenTheirScreens() {
		UserInfo2 owner = user("小雨");
		Profile theirs = wish(owner, "#看海#一起看日落");
		UserInfo2 me = user("大明");
		wish(me, "#唱歌#一起唱歌");
		// My application to the owner's wish counts as one application, and the owner's follow
		// gives me one fan.
		AppHost.call(h -> WishApi.applyWish(me.getToken(), theirs.getId(), h));
		AppHost.call(h -> WishApi.followUser(owner.getToken(), me.getStatus(), 1, h));
		open();
		// The four counts read in order follows, fans, announced wishes and applications: 0,1,1,1.
		assertEquals("0,1,1,1", host.text("person_info_activity_attention_number_text") + "," + host.text("person_info_activity_fans_number_text")
				+ "," + host.text("person_info_activity_announce_number") + "," + host.text("person_info_activity_apply_number"));
		// The wish image opens my own wish.
		host.tap("ta_space_activity_wish_image");
		assertTrue(host.top() instanceof MyWishActivity);
		assertTrue(host.screen().contains("#唱歌#一起唱歌"));
		host.back();
		host.tap("person_info_activity_apply_number_parent");
		// The tab container's first child is the applied list, and its row 0 is the owner's wish.
		host.item((AdapterView<?>) ((ViewGroup) host.view("person_info_activity_tab_container")).getChildAt(0), 0);
		assertTrue(host.top() instanceof WishDetailActivity);
		assertTrue(host.screen().contains("#看海#一起看日落"));
	}

	@Test
	public void aFanFollowedBackIsListedAsFollowedAndHerSpaceShowsIt() {
		UserInfo2 fan = user("小雨");
		UserInfo2 other = user("小雪");
		UserInfo2 me = user("大明");
		// Both users follow me, which makes the fans title end in (2).
		AppHost.call(h -> WishApi.followUser(other.getToken(), me.getStatus(), 1, h));
		AppHost.call(h -> WishApi.followUser(fan.getToken(), me.getStatus(), 1, h));
		open();
		host.tap("person_info_activity_fans_text_parent");
		assertEquals(string(R.string.person_info_activity_of_number_fans) + "(2)", host.top().getTitle());
		// Tapping the first row's state follows that fan back.
		host.tap("applicants_list_activity_attention_state");
		assertEquals(string(R.string.person_info_activity_of_already_attention), host.text("applicants_list_activity_attention_state"));
		// the followed row scrolled off and back stays followed; its view reused for the other fan can follow her
		ListView list = (ListView) host.view("common_list_activity_listview");
		// Row 0 built with no view to reuse must still show it as followed, so the state belongs
		// to the fan and not to the view.
		TextView state = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.applicants_list_activity_attention_state);
		assertEquals(string(R.string.person_info_activity_of_already_attention), state.getText().toString());
		// Row 1 built into row 0's view must be followable again, so a reused view takes its state
		// from its own fan.
		assertTrue(list.getAdapter().getView(1, list.getChildAt(0), list).findViewById(R.id.applicants_list_activity_attention_state).isEnabled());
		assertEquals(1, ResponseParser.parseAttentionList(app, AppHost.call(h -> WishApi.getFollowList(me.getToken(), 1, h))).size());
		host.back();
		host.tap("person_info_activity_attention_text_parent");
		host.item("common_list_activity_listview", 0);
		assertTrue(host.top() instanceof TaSpaceActivity);
		assertTrue(host.screen().contains("[ta_space_activity_nickname_text] 小雨"));
		// Her space shows the already-followed icon, checked by the drawable its background was
		// created from.
		assertEquals(R.drawable.ta_wish_activity_already_attention_icon,
				shadowOf(host.view("ta_space_activity_attention_image").getBackground()).getCreatedFromResId());
	}

	@Test
	public void everyEditedFieldIsSavedAndShownAgain() throws Exception {
		UserInfo2 me = user("小明");
		open();
		host.tap("person_info_activity_edit_image_parent");
		host.tap("edit_profile_activity_nickname_parent");
		host.type("edit_profile_activity_nickname_edit", "大明");
		ok();
		// Months count from zero, so 4 saves as May: it is read back below as 1992-5-20 and shown
		// as 05-20.
		host.tap("edit_profile_activity_constellation_parent");
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1992, 4, 20);
		ok();
		pick("edit_profile_activity_person_height_parent", 170);
		pick("edit_profile_activity_person_weight_parent", 60);
		pick("edit_profile_activity_person_weight_parent", 60);
		// Income choice 3 is expected back as 8000-12000, and job row 1 as IT/互联网.
		pick("edit_profile_activity_person_income_parent", 3);
		host.tap("edit_profile_activity_person_job_parent");
		host.item("edit_profile_job_listview", 1);
		host.tap("edit_profile_activity_person_label_parent");
		host.type("person_sign_activity_edit", "爱生活");
		// The signature screen saves with its menu; after the photo, the edit screen's menu saves
		// everything.
		host.menu("base_activity_common_menu");
		pickPhoto();
		host.menu("base_activity_common_menu");

		assertTrue(host.top() instanceof PersonInfoActivity);
		assertEquals("大明", host.text("person_info_activity_nickname_text"));
		UserInfo2 saved = ResponseParser.parseUserInfo(app, AppHost.call(h -> WishApi.getUserInfo(me.getToken(), h)));
		Calendar birthday = Calendar.getInstance();
		// The birthday is held in seconds, hence the factor 1000.
		birthday.setTimeInMillis(Long.parseLong(saved.getBirthday()) * 1000);
		assertEquals("大明,170,60,8000-12000,IT/互联网,爱生活,1992-5-20", saved.getCity() + "," + saved.getHeight() + "," + saved.getWeight() + ","
				+ saved.getIncome() + "," + saved.getJob() + "," + saved.getSignature() + "," + birthday.get(Calendar.YEAR) + "-"
				+ (birthday.get(Calendar.MONTH) + 1) + "-" + birthday.get(Calendar.DATE));
		// The uploaded avatar sits under images/ at the image server's base address.
		assertTrue(saved.getAvatar(), saved.getAvatar().startsWith(System.getProperty("triangel.image.url") + "images/"));
		host.tap("person_info_activity_edit_image_parent");
		String screen = host.screen();
		// Reopening the editor must show each saved value again, with the weight in kg.
		for (String shown : new String[] {"大明", "05-20", "170", "60kg", "8000-12000", "IT/互联网", "爱生活"}) {
			assertTrue(screen, screen.contains(shown));
		}
	}

	@Test
	public void settingsOpenMyThreeWishListsAndLogOut() throws Exception {
		UserInfo2 owner = user("小雨");
		Profile theirs = wish(owner, "#看海#一起看日落");
		UserInfo2 me = user("大明");
		wish(me, "#唱歌#一起唱歌");
		AppHost.call(h -> WishApi.applyWish(me.getToken(), theirs.getId(), h));
		// Admiring their wish puts it in my admired list, so each of the three lists holds one
		// wish.
		AppHost.call(h -> WishApi.upWish(me.getToken(), "" + theirs.getId(), 1, h));
		open();
		host.tap("person_info_activity_settings_image_parent");
		host.tap("settings_activity_all_wish_text");
		assertEquals(string(R.string.all_wish_list_activity_name) + "(1)", host.top().getTitle());
		host.item("all_wish_list_activity_listview", 0);
		assertTrue(host.top() instanceof MyWishActivity);
		host.back();
		// Two steps back return through the list to settings, where the other two lists are opened
		// in turn.
		host.back();
		for (String list : new String[] {"settings_activity_admired_wish_text", "settings_activity_applied_wish_text"}) {
			host.tap(list);
			assertTrue(host.top().getTitle().toString().endsWith("(1)"));
			host.item("all_wish_list_activity_listview", 0);
			assertTrue(host.top() instanceof WishDetailActivity);
			assertTrue(host.screen().contains("#看海#一起看日落"));
			host.back();
			host.back();
		}
		// The IM must be logged in first, so that the zero uid after logout proves it logged out.
		assertTrue(IMClient.getUid() != 0);
		host.tap("settings_activity_logout_button");
		assertTrue(host.top() instanceof LoginActivity);
		// The IM logout finishes later, so the test waits for it before reading the uid.
		AppHost.awaitImLogout();
		assertEquals(0, IMClient.getUid());
		// Logout deletes the stored user file, so a restart goes to login.
		assertFalse(new File(app.getFilesDir(), "userinfo.txt").exists());
		assertTrue(host.restart() instanceof LoginActivity);
	}

	@Test
	public void myWishsApplicantIsAcceptedInTheChatAndTheWishIsClosed() {
		UserInfo2 applicant = user("小雨");
		UserInfo2 me = user("大明");
		Profile mine = wish(me, "#唱歌#一起唱歌");
		AppHost.call(h -> WishApi.applyWish(applicant.getToken(), mine.getId(), h));
		open();
		host.tap("ta_space_activity_wish_image");
		// My wish lists its one applicant, and tapping her row opens a chat with her.
		host.tap("my_wish_activity_applicants_button");
		assertEquals(string(R.string.applicants_list_activity_title_name) + "(1)", host.top().getTitle());
		host.item("common_list_activity_listview", 0);
		assertTrue(host.top() instanceof ChatActivity);
		host.tap("chat_activity_accept_button");
		// After the accept, the server gives her apply state as 1.
		assertEquals(1, ResponseParser.parseApplicantsList(app, AppHost.call(h -> WishApi.getApplyUserIdList(mine.getId(), me.getToken(), h)))
				.getItems().get(0).getApplyState());
		host.back();
		// Back in the applicants list, her photo opens her space.
		host.tap("attention_list_activity_item_photo");
		assertTrue(host.top() instanceof TaSpaceActivity);
		assertTrue(host.screen().contains("[ta_space_activity_nickname_text] 小雨"));
		host.back();
		host.back();
		// Closing sets the wish state to 2, shows it as closed and removes the finish button.
		host.tap("my_wish_activity_close_button");
		assertEquals(2, ResponseParser.parseSingleWishDetail(app, AppHost.call(h -> WishApi.getWishDetail(me.getToken(), "" + mine.getId(), h))).getState());
		assertTrue(host.screen().contains("[my_wish_activity_state_text] 已关闭"));
		assertFalse(host.screen().contains("my_wish_activity_finish_button"));
	}

	@Test
	public void emptyListsShowTheirTipsAndWithoutANetworkTheListsShowTheError() {
		UserInfo2 me = user("大明");
		wish(me, "#唱歌#一起唱歌");
		open();
		// With no applications, the space shows the applied list's empty tip.
		assertEquals(string(R.string.common_empty_applied_tips), host.text("ta_space_activity_user_no_wish_tips"));
		// Each row holds the taps that reach a list, followed by the name of the string that list
		// shows when empty.
		String[][] lists = {{"person_info_activity_fans_text_parent", "common_empty_fans_tips"},
				{"person_info_activity_attention_text_parent", "common_empty_attention_tips"},
				{"ta_space_activity_wish_image", "my_wish_activity_applicants_button", "common_empty_applicants_tips"},
				{"person_info_activity_settings_image_parent", "settings_activity_admired_wish_text", "common_empty_admired_tips"},
				{"person_info_activity_settings_image_parent", "settings_activity_applied_wish_text", "common_empty_applied_tips"}};
		check(lists, true);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The same lists opened again without a network must show the network error.
		check(lists, false);
		// This list is checked offline only, so its empty tip name is never used.
		check(new String[][] {{"person_info_activity_settings_image_parent", "settings_activity_all_wish_text", ""}}, false);
	}

	@Test
	public void whenTheServerFailsMyWishesSaySoAndAnEditClosesUnsaved() {
		user("大明");
		open();
		// Appending images/ to the API base is expected to make the following requests fail.
		System.setProperty("triangel.api.url", System.getProperty("triangel.api.url") + "images/");
		host.tap("person_info_activity_settings_image_parent");
		host.tap("settings_activity_all_wish_text");
		assertEquals(string(R.string.all_wish_list_activity_get_error), host.text("common_empty_tips_text"));
		host.back();
		host.back();
		host.tap("person_info_activity_edit_image_parent");
		host.tap("edit_profile_activity_nickname_parent");
		host.type("edit_profile_activity_nickname_edit", "小明");
		ok();
		host.menu("base_activity_common_menu");
		assertEquals(string(R.string.edit_profile_activity_update_userinfo_fail), ShadowToast.getTextOfLatestToast());
		// The failed save still closes the editor and returns to the profile.
		assertTrue(host.top() instanceof PersonInfoActivity);
	}

	@Test
	public void withoutAStoredUserTheProfileOpens() {
		// A null stored user must not stop the profile screen from being built.
		TriangelApplication.mUserInfo = null;
		Robolectric.buildActivity(PersonInfoActivity.class).setup();
	}

	/** Opens each list by its taps and reads its tip, its own or the network error, then goes back to the profile. */
	private void check(String[][] lists, boolean online) {
		for (String[] list : lists) {
			// Every entry but the last is a tap; the last is a string resource name.
			for (int i = 0; i < list.length - 1; i++) {
				host.tap(list[i]);
			}
			String tip = online ? list[list.length - 1] : "network_error";
			// The tip is looked up by name, so each row's last entry must name a string resource.
			assertEquals(string(app.getResources().getIdentifier(tip, "string", app.getPackageName())), host.text("common_empty_tips_text"));
			// Backs out however deep the row went, ready for the next row.
			while (!(host.top() instanceof PersonInfoActivity)) {
				host.back();
			}
		}
	}

	/** A user with that nickname, registered, logged in and stored. */
	private static UserInfo2 user(String nickname) {
		// Five zero-padded digits, so user 7 gets 13915000007.
		return AppHost.signUp(String.format("139150%05d", users++), "secret", nickname);
	}

	/** A wish of the owner's, at a place of this test's own. */
	private Profile wish(UserInfo2 owner, String text) {
		return AppHost.makeWish(owner, text, -33.15f, 150.15f);
	}

	/** The last user stored opens the main screen and taps the avatar. */
	private void open() {
		host.launch();
		host.tap("main_activity_round_photo_image_parent");
		assertTrue(host.top() instanceof PersonInfoActivity);
	}

	private void pick(String row, int value) {
		// The picker's value is set directly and then confirmed with the dialog's OK.
		host.tap(row);
		((NumberPicker) host.view("dialog_numberpicker")).setValue(value);
		ok();
	}

	private void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The host settles after each confirm, before the next step reads the screen.
		host.settle();
	}

	/** One device photo: it sits after its date's header row of three columns, and the cropper uploads it. */
	private void pickPhoto() throws Exception {
		AppHost.photo(1437000000000L);
		host.tap("edit_profile_activity_photo_image");
		host.choosePhoto(3);
	}

	private String string(int id) {
		return app.getString(id);
	}
}
