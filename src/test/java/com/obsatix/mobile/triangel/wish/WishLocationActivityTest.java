package com.obsatix.mobile.triangel.wish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.api.model.Business;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.server.BusinessServer;
import com.obsatix.mobile.triangel.server.WishServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WishLocationActivityTest {
	private final WishServer wishServer = new WishServer();
	private BusinessServer businessServer;

	@After
	public void tearDown() {
		wishServer.stop();
		businessServer.stop();
	}

	@Test
	public void businessFoundByCityRegionCategoryAndKeywordBecomesTheWishLocation() throws Exception {
		businessServer = new BusinessServer();
		System.setProperty("triangel.business.url", businessServer.start(0));
		System.setProperty("triangel.api.url", wishServer.start(0));
		Application app = RuntimeEnvironment.getApplication();
		UserInfo2 user = new UserInfo2(app);
		user.setDefaultCity("上海");
		user.setLatitude(31.2f);
		user.setLongitude(121.44f);
		TriangelApplication.mUserInfo = user;

		AnnounceWishActivity announce = Robolectric.buildActivity(AnnounceWishActivity.class).setup().get();
		TextView locationText = (TextView) announce.findViewById(R.id.announce_wish_activity_location_text);
		locationText.performClick();
		ShadowActivity.IntentForResult open = shadowOf(announce).getNextStartedActivityForResult();
		assertEquals(103, open.requestCode);

		WishLocationActivity location = Robolectric.buildActivity(WishLocationActivity.class, open.intent).setup().get();
		ListView businesses = (ListView) location.findViewById(R.id.wish_location_activity_listview);
		assertEquals("梧桐咖啡,光影电影院,江边火锅,", await(businesses, "梧桐咖啡,光影电影院,江边火锅,"));
		location.findViewById(R.id.wish_location_activity_city).performClick();
		ListView cities = (ListView) location.findViewById(R.id.wish_location_activity_city_listview);
		click(cities, 0);
		assertEquals("好声音KTV,胡同西餐,", await(businesses, "好声音KTV,胡同西餐,"));
		location.findViewById(R.id.wish_location_activity_region).performClick();
		pick(app, 1, 0);
		location.findViewById(R.id.wish_location_activity_category).performClick();
		pick(app, 1, 1);
		TextView search = (TextView) location.findViewById(R.id.wish_location_activity_search_edit);
		search.setText("大街");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("好声音KTV,", await(businesses, "好声音KTV,"));

		click(businesses, 0);
		shadowOf(announce).receiveResult(open.intent, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
		assertEquals("好声音KTV(王府井大街88号)", locationText.getText().toString());
	}

	/** Picks the left row, then the right row, of the region/category popup just shown. */
	private static void pick(Application app, int left, int right) {
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		click((ListView) popup.getContentView().findViewById(R.id.wish_location_popup_window_regions), left);
		click((ListView) popup.getContentView().findViewById(R.id.wish_location_popup_window_categories), right);
	}

	private static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The names listed once they are the expected ones, or after 5 s; the other answers come along. */
	private static String await(ListView list, String expected) throws InterruptedException {
		String names = "";
		for (int i = 0; i < 250 && !names.equals(expected); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			names = "";
			for (int j = 0; j < list.getAdapter().getCount(); j++) {
				names += ((Business) list.getAdapter().getItem(j)).getName() + ",";
			}
		}
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		return names;
	}
}
