/*
 * Walks the real screens through phone login, phone registration with the server's code, the first
 * profile, third-party sign-in and back navigation. Results are checked in the toasts, in the
 * activity left on top and in the user record stored at the server. Helpers drive the login and
 * register screens by view id. get reads a user's record back through the API, and string resolves
 * resource texts so that the assertions follow the app's own messages.
 */
package com.obsatix.mobile.triangel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;

import cn.jpush.im.android.IMClient;
import cn.jpush.im.android.storage.UserStorage;

import com.obsatix.mobile.triangel.AppHost;
import com.obsatix.mobile.triangel.MainActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.wish.SelectPhotoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	private final AppHost host = new AppHost();

	@BeforeClass
	public static void servers() throws Exception {
		AppHost.startServers();
	}

	@Test
	public void aRegisteredPhoneLogsInToTheHomeScreen() {
		// The phone is registered at the server directly, so only the login screen is under test.
		AppHost.register("13910000001", "secret");
		logIn("13910000001", "secret");

		assertTrue(host.top() instanceof MainActivity);
		// The home screen learns from its intent extra that it was opened from login.
		assertTrue(host.top().getIntent().getBooleanExtra("from_login", false));
		// The IM client must be logged in as the app user, and its uid maps to that user's remark.
		assertEquals(TriangelApplication.mUserInfo.getRemark(), UserStorage.users.get(IMClient.getUid()));
		// A restart skips login, which shows the user was kept.
		assertTrue(host.restart() instanceof MainActivity);
	}

	@Test
	public void theServersCodeRegistersThePhoneAndOpensTheFirstProfile() {
		// registerOnScreen returns what submitting the code opened; a new phone goes on to the
		// first profile.
		assertTrue(registerOnScreen("13910000002") instanceof PersonalProfileActivity);
		assertEquals("13910000002", TriangelApplication.mUserInfo.getPhone());
		// The server now holds a record with an id for the new user.
		assertTrue(get(TriangelApplication.mUserInfo.getUserId()).has("id"));
	}

	@Test
	public void theFirstProfileIsSavedAtTheServerWithItsPhoto() throws Exception {
		registerOnScreen("13910000003");
		// One device photo for the picker to show.
		AppHost.photo(1437000000000L);

		// The women radio button is what makes the saved sex 0 below.
		host.tap("personal_profile_radio_wonmen");
		host.type("personal_profile_nickname_edit", "小红");
		host.tap("personal_profile_activity_birthday_picker");
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from zero, so 4 is May and the saved birthday reads 1995-05-20.
		picker.updateDate(1995, 4, 20);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		assertTrue(host.tap("personal_profile_photo_image") instanceof SelectPhotoActivity);
		// Three columns: the date's header takes positions 0-2, the photo is 3.
		host.choosePhoto(3);
		host.menu("base_activity_common_menu");
		// Confirming the dialog saves the profile and moves on to the phone login screen.
		assertTrue(host.tap("personal_profile_dialog_comfirm_button") instanceof PhoneLoginActivity);

		assertEquals(string(R.string.edit_profile_activity_update_userinfo_success), ShadowToast.getTextOfLatestToast());
		JSONObject profile = get(TriangelApplication.mUserInfo.getUserId());
		assertEquals("小红", profile.getString("nick_name"));
		assertEquals(0, profile.getInt("sex"));
		// The birthday is stored in seconds, so it is multiplied by 1000 for Date.
		assertEquals("1995-05-20", new SimpleDateFormat("yyyy-MM-dd").format(new Date(profile.getLong("birthday") * 1000)));
		// The chosen photo was uploaded and is stored under images/.
		assertTrue(profile.getString("avatar"), profile.getString("avatar").contains("images/"));
	}

	@Test
	public void aThirdPartySignInShowsTheUserNameOnceItCompletes() {
		host.launch();
		// Weibo shows no toast and leaves the login screen open.
		host.tap("login_activity_weibo_image");
		assertTrue(host.top() instanceof LoginActivity);
		assertEquals(0, ShadowToast.shownToastCount());

		System.setProperty("sharesdk.userId", "qq-4711");
		System.setProperty("sharesdk.token", "qq 用户");
		// Both properties are cleared in finally, so no later test sees this sign-in even if the
		// tap throws.
		try {
			host.tap("login_activity_qq_image");
		} finally {
			System.clearProperty("sharesdk.userId");
			System.clearProperty("sharesdk.token");
		}
		assertTrue(ShadowToast.showedToast(string(R.string.login_activity_auth_complete)));
		// The latest toast carries the value set as the token property, shown as the user name.
		assertEquals("qq 用户", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOnTheLoginScreenLeavesTheApp() {
		assertTrue(host.launch() instanceof LoginActivity);
		host.back();
		// Back finishes the only activity, leaving none on top.
		assertNull(host.top());
	}

	@Test
	public void aWrongPasswordIsRefused() {
		AppHost.register("13910000004", "secret");
		logIn("13910000004", "wrong");

		// A refused login stays on the phone screen, and its button shows the login label.
		assertTrue(host.top() instanceof PhoneLoginActivity);
		assertEquals(string(R.string.phone_settings_activity_error_tips), ShadowToast.getTextOfLatestToast());
		assertEquals(string(R.string.login_activity_name), ((PhoneLoginActivity) host.top()).loginButton.getText().toString());
	}

	@Test
	public void registrationChecksThePhoneThePasswordAndTheCode() {
		host.launch();
		host.tap("login_activity_phone_text");
		host.tap("phone_login_activity_register_button");
		host.type("phone_login_activity_number_edit", "13910000005");
		// With no password entered, submitting gives the general error tip.
		host.menu("base_activity_common_menu");
		assertEquals(string(R.string.phone_settings_activity_error_tips), ShadowToast.getTextOfLatestToast());
		// Ten digits, one short of the valid number, fail the phone format check.
		host.type("phone_login_activity_number_edit", "1391000000");
		host.type("phone_login_activity_password_edit", "secret");
		host.menu("base_activity_common_menu");
		assertEquals(string(R.string.phone_settings_activity_phone_format_error), ShadowToast.getTextOfLatestToast());
		host.type("phone_login_activity_number_edit", "13910000005");
		host.menu("base_activity_common_menu");
		// Confirming the dialog opens code verification; the instance is kept so its send time can
		// be moved.
		VerifyPhoneActivity verify = (VerifyPhoneActivity) host.tap("phone_settings_dialog_ok");

		// An empty code is refused with its own tip.
		host.menu("0");
		assertEquals(string(R.string.verify_phone_activity_verify_code_is_empty), ShadowToast.getTextOfLatestToast());
		// The right code with an extra leading x fails registration, and the screen stays open.
		host.type("verify_phone_activity_verify_code", "x" + AppHost.wishServer.code("13910000005"));
		host.menu("0");
		assertTrue(host.top() instanceof VerifyPhoneActivity);
		assertEquals(string(R.string.verify_phone_activity_register_fail), ShadowToast.getTextOfLatestToast());

		String code = AppHost.wishServer.code("13910000005");
		// A resend right after the first one is refused, and the server keeps the same code.
		host.tap("verify_phone_activity_send_repeat");
		assertEquals(string(R.string.phone_settings_activity_verify_code_just_send), ShadowToast.getTextOfLatestToast());
		assertEquals(code, AppHost.wishServer.code("13910000005"));
		// Moving the last send 61000 ms into the past lets the next resend through, which changes
		// the code.
		verify.lastSendTime -= 61 * 1000;
		host.tap("verify_phone_activity_send_repeat");
		assertNotEquals(code, AppHost.wishServer.code("13910000005"));
	}

	private void logIn(String phone, String password) {
		host.launch();
		host.tap("login_activity_phone_text");
		host.type("phone_login_activity_phone_edit", phone);
		host.type("phone_login_activity_password_edit", password);
		host.tap("phone_login_activity_login_button");
	}

	private Object registerOnScreen(String phone) {
		host.launch();
		host.tap("login_activity_phone_text");
		host.tap("phone_login_activity_register_button");
		host.type("phone_login_activity_number_edit", phone);
		host.type("phone_login_activity_password_edit", "secret");
		// Submitting the number and password opens the confirm dialog, whose ok leads to
		// verification.
		host.menu("base_activity_common_menu");
		host.tap("phone_settings_dialog_ok");
		host.type("verify_phone_activity_verify_code", AppHost.wishServer.code(phone));
		// Returns the activity that submitting the code opened.
		return host.menu("0");
	}

	private static JSONObject get(String session) {
		try {
			// The user record sits under data twice. Any failure is rethrown unchecked, so callers
			// need no throws clause.
			return new JSONObject(AppHost.call(h -> WishApi.getUserInfo(session, h))).getJSONObject("data").getJSONObject("data");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
