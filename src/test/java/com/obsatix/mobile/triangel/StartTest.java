package com.obsatix.mobile.triangel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.login.LoginActivity;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.util.WishApi;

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
		for (String id : new String[] {"login_activity_qq_image", "login_activity_wechat_image",
				"login_activity_weibo_image", "login_activity_phone_text"}) {
			assertTrue(screen, screen.contains("[" + id + "]"));
		}
	}

	@Test
	public void aStoredUserSeesTheWishesNearTheLocation() {
		UserInfo2 other = AppHost.signUp("13900000001", "secret");
		Profile wish = new Profile();
		wish.setNickname("一起看海");
		wish.setLatitude(121.48f);
		wish.setLongitude(31.23f);
		AppHost.call(h -> WishApi.makeWish(other.getToken(), wish, h));
		AppHost.signUp("13900000002", "secret");
		System.setProperty("amap.latitude", "31.2304");
		System.setProperty("amap.longitude", "121.4737");
		System.setProperty("amap.city", "上海");

		AppHost host = new AppHost();
		assertTrue(host.restart() instanceof MainActivity);
		assertEquals(31.2304f, TriangelApplication.mUserInfo.getLatitude(), 0.0001f);
		assertTrue(host.screen(), host.screen().contains("一起看海"));
	}
}
