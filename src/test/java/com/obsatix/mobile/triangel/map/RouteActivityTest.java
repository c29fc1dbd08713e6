/*
 * Checks the route screen, reached from the main screen's wish card and then the wish's place. One
 * wish from another user is created before the first test. The map view's text names the mode,
 * start, end and distance. That lets the assertions show which position each route starts from:
 * the current fix, or the stored position when there is none.
 */
package com.obsatix.mobile.triangel.map;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.obsatix.mobile.triangel.AppHost;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.util.WishApi;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The route from the user's position to a wish's place: main screen card, wish, place, route. */
@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {
	private static boolean wished;

	@BeforeClass
	public static void servers() throws Exception {
		AppHost.startServers();
	}

	/** Another user's wish at a tea house by the West Lake (business 17). */
	@Before
	public void wishAtThePlace() {
		if (wished) {
			return;
		}
		wished = true;
		UserInfo2 other = AppHost.signUp("13917000001", "secret");
		AppHost.call(h -> WishApi.updateUserInfo(other.getToken(), Collections.singletonMap("avatar", ""), h));
		Profile wish = new Profile();
		wish.setNickname("一起去西湖");
		wish.setBusinessId(17);
		wish.setCompany("湖边茶馆");
		wish.setLatitude(120.16f);
		wish.setLongitude(30.26f);
		AppHost.call(h -> WishApi.makeWish(other.getToken(), wish, h));
	}

	@After
	public void noLocation() {
		// Clears the fix so that one test's location doesn't carry into the next.
		AppHost.locate(null, null);
	}

	@Test
	public void busDriveAndWalkRoutesRunFromTheFixToThePlace() {
		AppHost host = openPlace("13917000002");
		AppHost.locate("30.28", "120.15");
		host.tap("wish_location_detail_activity_route_button");
		// The route starts at the fix. The end prints as 120.160004 because the place's coordinate
		// is held as a float. Each tab redraws the route between the same two points.
		assertEquals("bus 30.280000,120.150000 - 30.260000,120.160004: 2423 m", host.text("map"));
		host.tap("imagebtn_roadsearch_tab_driving");
		assertEquals("drive 30.280000,120.150000 - 30.260000,120.160004: 2423 m", host.text("map"));
		host.tap("imagebtn_roadsearch_tab_walk");
		assertEquals("walk 30.280000,120.150000 - 30.260000,120.160004: 2423 m", host.text("map"));
	}

	@Test
	public void withoutAFixTheRouteRunsFromTheStoredPosition() {
		AppHost host = openPlace("13917000003");
		// With no fix, the start is the stored 30.2741,120.1551, which prints through float as
		// 30.274099,120.155098.
		AppHost.locate(null, null);
		host.tap("wish_location_detail_activity_route_button");
		assertEquals("bus 30.274099,120.155098 - 30.260000,120.160004: 1637 m", host.text("map"));
	}

	@Test
	public void withoutThePlacesCoordinatesTheRouteScreenOpensAndCloses() {
		// Started without an intent, the screen has no place to route to and must still pass its
		// whole lifecycle, saving state included.
		Robolectric.buildActivity(RouteActivity.class).setup().saveInstanceState(new Bundle()).pause().stop().destroy();
	}

	/** A user at the West Lake taps the wish on the main screen, then its place. */
	private static AppHost openPlace(String phone) {
		AppHost.signUp(phone, "secret");
		// Locating before the restart gives this user a stored position near the wish.
		AppHost.locate("30.2741", "120.1551");
		AppHost host = new AppHost();
		host.restart();
		// The main screen's wish card opens the wish, and its location row opens the place.
		host.tap("main_activity_swipeView_Wish");
		host.tap("wish_detail_activity_wish_location_parent");
		return host;
	}
}
