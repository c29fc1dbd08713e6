package com.obsatix.mobile.triangel.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.triangel.AppHost;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.login.LoginActivity;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.person.PersonInfoActivity;
import com.obsatix.mobile.triangel.server.WishServer;
import com.obsatix.mobile.triangel.settings.SettingsActivity;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.UserInfoStorage;
import com.obsatix.mobile.triangel.util.WishApi;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** MyWishActivity, WishLocationDetailActivity, ReportWishActivity and SettingsActivity, each opened from its caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WishScreensTest {
	private final WishServer server = new WishServer();
	private final Application app = RuntimeEnvironment.getApplication();
	private String session;

	/** The IM stand-in's logout goes to the IM server that AppHost starts. */
	@BeforeClass
	public static void startServers() throws Exception {
		AppHost.startServers();
	}

	/** I am logged in with wish 1 at business 7. */
	@Before
	public void setUp() throws Exception {
		System.setProperty("triangel.api.url", server.start(0));
		call(h -> WishApi.sendLoginCode("13800138000", h));
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", "13800138000");
		params.put("user_pass", "secret");
		params.put("verify_code", server.code("13800138000"));
		session = ResponseParser.parsePhoneRegisterResult(app, call(h -> WishApi.register(params, h)));
		params.put("avatar", "");
		call(h -> WishApi.updateUserInfo(session, params, h));
		Profile wish = new Profile();
		wish.setNickname("一起看电影");
		wish.setEducation(7);
		wish.setLatitude(121.47f);
		call(h -> WishApi.makeWish(session, wish, h));
		TriangelApplication.mUserInfo = new UserInfo2(app);
		TriangelApplication.mUserInfo.setUserId(session);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void myWishFromTheListIsClosedOnTheServer() throws Exception {
		Activity list = Robolectric.setupActivity(AllWishListActivity.class);
		idle();
		((ListView) list.findViewById(R.id.all_wish_list_activity_listview)).performItemClick(null, 0, 0);
		Activity mine = Robolectric.buildActivity(MyWishActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		mine.findViewById(R.id.my_wish_activity_close_button).performClick();
		idle();
		assertEquals(2, wish().getAge());
	}

	@Test
	public void wishPlaceIsCollectedAndRoutedTo() throws Exception {
		Activity detail = openDetail();
		detail.findViewById(R.id.wish_detail_activity_wish_location_parent).performClick();
		Activity place = Robolectric.buildActivity(WishLocationDetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		place.findViewById(R.id.wish_location_detail_activity_collect_button).performClick();
		idle();
		assertFalse(ResponseParser.parseCollectionAddressResult(app, call(h -> WishApi.addCollect(session, "7", h))));
		place.findViewById(R.id.wish_location_detail_activity_route_button).performClick();
		assertEquals(121.47f, shadowOf(place).getNextStartedActivity().getFloatExtra("eLongitude", -1), 0.001f);
	}

	@Test
	public void reportOfTheWishIsRecordedWithTheChosenReason() throws Exception {
		Activity detail = openDetail();
		shadowOf(detail).clickMenuItem(R.id.wish_detail_report1);
		Activity report = Robolectric.buildActivity(ReportWishActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		((ListView) report.findViewById(R.id.report_wish_activity_listview)).performItemClick(null, 2, 2);
		shadowOf(report).clickMenuItem(R.id.base_activity_common_menu);
		idle();
		assertEquals(Arrays.asList("欺诈骗钱"), server.reports(1));
	}

	@Test
	public void settingsPassTheWishCountAndLogOut() throws Exception {
		UserInfoStorage.saveUserInfo(app, TriangelApplication.mUserInfo);
		Activity person = Robolectric.setupActivity(PersonInfoActivity.class);
		person.findViewById(R.id.person_info_activity_settings_image_parent).performClick();
		Activity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(person).getNextStartedActivity()).setup().get();
		idle();
		settings.findViewById(R.id.settings_activity_all_wish_text).performClick();
		assertEquals(1, shadowOf(settings).getNextStartedActivity().getIntExtra("total", 0));
		settings.findViewById(R.id.settings_activity_logout_button).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertFalse(new File(app.getFilesDir(), "userinfo.txt").exists());
		assertNull(TriangelApplication.mUserInfo.getToken());
	}

	private Activity openDetail() throws Exception {
		Activity detail = Robolectric.buildActivity(WishDetailActivity.class, new Intent(app, WishDetailActivity.class).putExtra("wishinfo", wish())).setup().get();
		idle();
		return detail;
	}

	private Profile wish() throws Exception {
		return ResponseParser.parseSingleWishDetail(app, call(h -> WishApi.getWishDetail(session, "1", h)));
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
