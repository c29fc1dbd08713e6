/*
 * Checks the two ways the app can start under Robolectric. With nothing stored, it opens the login
 * screen with its four sign-in choices. With a user stored and a location fix set, a restart opens
 * the main screen showing another user's wish near that fix.
 */
package com.obsatix.mobile.triangel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.login.LoginActivity;
import com.obsatix.mobile.triangel.model.UserInfo2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@BeforeClass
	public static void servers() throws Exception {
		AppHost.startServers();
	}

	@Test
	public void aFirstStartShowsTheLoginScreen() {
		AppHost host = new AppHost();
		assertTrue(host.launch() instanceof LoginActivity);
		String screen = host.screen();
		// screen() writes each view id in brackets before its text, so each sign-in choice is
		// found by its bracketed id.
		for (String id : new String[] {"login_activity_qq_image", "login_activity_wechat_image",
				"login_activity_weibo_image", "login_activity_phone_text"}) {
			assertTrue(screen, screen.contains("[" + id + "]"));
		}
	}

	@Test
	public void aStoredUserSeesTheWishesNearTheLocation() {
		UserInfo2 other = AppHost.signUp("13900000001", "secret");
		AppHost.makeWish(other, "一起看海", 31.23f, 121.48f);
		// The first user only owns the wish; this second sign-up is the one the restart finds.
		AppHost.signUp("13900000002", "secret");
		AppHost.locate("31.2304", "121.4737", "上海");

		AppHost host = new AppHost();
		assertTrue(host.restart() instanceof MainActivity);
		// The restarted user takes the fix's latitude, 31.2304, within 0.0001.
		assertEquals(31.2304f, TriangelApplication.mUserInfo.getLatitude(), 0.0001f);
		assertTrue(host.screen(), host.screen().contains("一起看海"));
	}
}
