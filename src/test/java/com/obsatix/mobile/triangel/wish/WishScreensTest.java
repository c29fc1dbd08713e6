/*
 * Opens the wish place screen and the report screen from a wish detail and checks what each one
 * sends. openDetail signs up an owner who makes a wish at business 7 with only a few fields set,
 * keeps the server's copy, signs up me, and starts the detail screen with that wish. The tests
 * then tap through, and check the server (collect, reports), the route intent or the toast. The
 * static users counter gives every sign-up a distinct phone number across tests.
 */
package com.obsatix.mobile.triangel.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.obsatix.mobile.triangel.AppHost;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WishLocationDetailActivity and ReportWishActivity, each opened from a wish's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class WishScreensTest {
	/**
	 * Two numbers are used per openDetail: one for the owner, one for me.
	 */
	private static int users;
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppHost host = new AppHost();
	private UserInfo2 me;
	private Profile wish;

	@BeforeClass
	public static void servers() throws Exception {
		AppHost.startServers();
	}

	@Test
	public void wishPlaceIsCollectedAndRoutedTo() {
		openDetail();
		host.tap("wish_detail_activity_wish_location_parent");
		assertTrue(host.top() instanceof WishLocationDetailActivity);
		host.tap("wish_location_detail_activity_collect_button");
		// Collecting business 7 again through WishApi gives false, the result the test expects
		// once the tap has collected it.
		assertFalse(ResponseParser.parseCollectionAddressResult(app, AppHost.call(h -> WishApi.addCollect(me.getToken(), "7", h))));
		host.tap("wish_location_detail_activity_route_button");
		// The route screen's intent carries eLongitude 121.47, the value openDetail set with
		// setLatitude, within 0.001.
		assertEquals(121.47f, host.top().getIntent().getFloatExtra("eLongitude", -1), 0.001f);
	}

	@Test
	public void aReportIsTakenWithTheChosenReasonAndARefusedOneStays() {
		openDetail();
		host.menu("wish_detail_report1");
		// Row 2 is the reason that the server records as "欺诈骗钱".
		host.item("report_wish_activity_listview", 2);
		host.menu("base_activity_common_menu");
		assertEquals(Arrays.asList("欺诈骗钱"), AppHost.wishServer.reports(wish.getId()));
		assertEquals(app.getString(R.string.report_wish_activity_success), ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof WishDetailActivity);
		// a wish the server does not hold
		wish.setId(-1);
		host.top().startActivity(new Intent(app, ReportWishActivity.class).putExtra("wishinfo", wish));
		host.settle();
		host.menu("base_activity_common_menu");
		assertEquals(app.getString(R.string.wish_is_not_exist), ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof ReportWishActivity);
	}

	/** Another user's wish at business 7, opened from my main screen. */
	private void openDetail() {
		UserInfo2 owner = AppHost.signUp(String.format("139081%05d", users++), "secret");
		wish = new Profile();
		wish.setNickname("一起看电影");
		wish.setBusinessId(7);
		wish.setCompany("光影电影院");
		wish.setLatitude(121.47f);
		// The server's copy carries the id that the reports check uses.
		wish = ResponseParser.parseSingleWishDetail(app, AppHost.call(h -> WishApi.makeWish(owner.getToken(), wish, h)));
		me = AppHost.signUp(String.format("139081%05d", users++), "secret");
		host.launch().startActivity(new Intent(app, WishDetailActivity.class).putExtra("wishinfo", wish));
		assertTrue(host.settle() instanceof WishDetailActivity);
	}
}
