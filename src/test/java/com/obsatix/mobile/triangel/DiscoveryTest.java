/*
 * Robolectric tests of the discovery screen, run against the shared servers: its label banners and
 * label list, the hot and latest wish lists with paging by pull, one label's wishes, and the tips
 * shown for an empty server, an ended list, an empty label and no network. The @Before seeds the
 * server data once and keeps the label name in a static field; later tests only log the second
 * user back in, because the servers keep their state between tests. Each test opens the screen
 * through discovery(), and pullUp drags a list past its end to ask for the next page.
 */
package com.obsatix.mobile.triangel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatix.mobile.triangel.adapter.DiscoveryActivityListAdapter;
import com.obsatix.mobile.triangel.label.WishLabelActivity;
import com.obsatix.mobile.triangel.model.Choice;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.pulltorefresh.PullToRefreshListView;
import com.obsatix.mobile.triangel.server.WishServer;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.wish.MyWishActivity;
import com.obsatix.mobile.triangel.wish.WishDetailActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
	/**
	 * Server-chosen label for the seeded wishes; also the sign that seeding is done. It is static
	 * because JUnit builds a new instance for each test.
	 */
	private static String label;

	@BeforeClass
	public static void servers() throws Exception {
		AppHost.startServers();
	}

	/**
	 * Eleven closed wishes of another user, then one open under a label of the server's, upped
	 * twice; and my own under that label, the newest.
	 */
	@Before
	public void wishes() throws Exception {
		// Seeding has run before and the servers keep its users and wishes, so it is enough to
		// make "me" the logged-in user again.
		if (label != null) {
			AppHost.logIn("13914000002", "secret");
			return;
		}
		UserInfo2 other = AppHost.signUp("13914000001", "secret");
		// Takes the third entry of the server's label array (data.data[2]) as the label.
		String labels = AppHost.call(h -> WishApi.getMarkCat(other.getToken(), 5, h));
		label = new JSONObject(labels).getJSONObject("data").getJSONArray("data").getString(2);
		// Each of these eleven wishes is updated right after it is made; with the later ones there
		// are more than ten wishes, so the lists need a second page.
		for (int i = 0; i < 11; i++) {
			int id = wish(other, "第" + i + "个心愿");
			AppHost.call(h -> WishApi.updateWish(other.getToken(), id + "", 1, h));
		}
		int id = wish(other, label + "去看海");
		// Up from the owner and, after sign-up, one from me: two ups, so this wish heads the hot
		// list.
		AppHost.call(h -> WishApi.upWish(other.getToken(), id + "", 1, h));
		UserInfo2 me = AppHost.signUp("13914000002", "secret");
		AppHost.call(h -> WishApi.upWish(me.getToken(), id + "", 1, h));
		// Made last, so it is the newest wish: first on the latest tab and first in the label's
		// list.
		wish(me, label + "去爬山");
	}

	/**
	 * Stores the text as the wish's nickname, with a single empty tag, and returns the id the
	 * server gave.
	 */
	private static int wish(UserInfo2 user, String text) throws Exception {
		Profile wish = new Profile();
		wish.setNickname(text);
		wish.setTags(Arrays.asList(""));
		return AppHost.makeWish(user, wish).getId();
	}

	/**
	 * Menu item "0" of the main screen opens discovery.
	 */
	private static AppHost discovery() {
		AppHost host = new AppHost();
		host.launch();
		host.menu("0");
		assertTrue(host.top() instanceof DiscoveryActivity);
		return host;
	}

	@Test
	public void discoveryShowsTheTopLabelsUnderItsBanners() {
		AppHost host = discovery();
		// The banner pager holds two pages.
		assertEquals(2, ((ViewPager) host.view("discovery_activity_pager")).getAdapter().getCount());
		assertTrue(host.screen(), host.screen().contains("[discovery_activity_label_title] " + label + "\n"
			+ "  [discovery_activity_label_content] 2个心愿"));
		// a label without name or count, bound to a reused row, shows neither of the last one
		ListView list = (ListView) host.view("discovery_activity_listview");
		Choice unnamed = new Choice();
		unnamed.setCount(-1);
		View row = new DiscoveryActivityListAdapter(host.top(), Arrays.asList(unnamed)).getView(0, list.getChildAt(0), list);
		assertEquals("", ((TextView) row.findViewById(R.id.discovery_activity_label_title)).getText().toString()
			+ ((TextView) row.findViewById(R.id.discovery_activity_label_content)).getText());
	}

	@Test
	public void hotWishesComeByUpsAPageAPullAndARowOpensTheWish() {
		AppHost host = discovery();
		host.tap("discovery_activity_hot_wish_tab");
		PullToRefreshListView list = (PullToRefreshListView) host.view("lastest_wish_activity_listview");
		// The first page holds exactly ten rows.
		assertEquals(10, list.getRefreshableView().getCount());
		// The failed pull comes first, so the next pull also shows that the list still loads after
		// an error.
		failingPull(host, list);
		pullUp(host, list);
		assertTrue(list.getRefreshableView().getCount() > 10);
		// Row 0 is the wish with the most ups.
		host.item(list.getRefreshableView(), 0);
		assertTrue(host.top() instanceof WishDetailActivity);
		assertTrue(host.screen(), host.screen().contains(label + "去看海"));
	}

	@Test
	public void latestWishesComeNewestFirstAPageAPull() {
		AppHost host = discovery();
		host.tap("discovery_activity_has_update_tab");
		PullToRefreshListView list = (PullToRefreshListView) host.view("lastest_wish_activity_listview");
		assertEquals(10, list.getRefreshableView().getCount());
		failingPull(host, list);
		pullUp(host, list);
		assertTrue(list.getRefreshableView().getCount() > 10);
		// Row 0 is the newest wish, mine.
		host.item(list.getRefreshableView(), 0);
		assertTrue(host.screen(), host.top() instanceof WishDetailActivity);
		assertTrue(host.screen(), host.screen().contains(label + "去爬山"));
	}

	@Test
	public void aLabelListsItsWishesMineOpeningAsMine() {
		AppHost host = discovery();
		ListView labels = (ListView) host.view("discovery_activity_listview");
		// Taps the row whose Choice carries the seeded label.
		for (int i = 0; i < labels.getCount(); i++) {
			if (label.equals(((Choice) labels.getItemAtPosition(i)).getLabel())) {
				host.item(labels, i);
			}
		}
		assertTrue(host.top() instanceof WishLabelActivity);
		assertEquals(label, host.top().getTitle());
		ListView wishes = (ListView) host.view("wish_label_activity_listview");
		// Two wishes carry the label: mine and the other user's open one.
		assertEquals(2, wishes.getCount());
		// My own wish opens MyWishActivity, while another user's opens WishDetailActivity at row
		// 1.
		host.item(wishes, 0);
		assertTrue(host.top() instanceof MyWishActivity);
		assertTrue(host.screen(), host.screen().contains(label + "去爬山"));
		host.back();
		host.item(wishes, 1);
		assertTrue(host.top() instanceof WishDetailActivity);
		assertTrue(host.screen(), host.screen().contains(label + "去看海"));
	}

	@Test
	public void anEmptyServerAnEndedListAnEmptyLabelAndNoNetworkShowTheirTips() throws Exception {
		// A fresh WishServer with no data takes the place of the shared one; its start result
		// becomes the API URL, so discovery finds no hot labels.
		WishServer shared = AppHost.wishServer;
		AppHost.wishServer = new WishServer();
		System.setProperty("triangel.api.url", AppHost.wishServer.start(0));
		try {
			AppHost.signUp("13914000003", "secret");
			assertEquals("暂时没有热门标签", discovery().text("discovery_activity_is_loading"));
		} finally {
			// Runs even if an assertion fails: the fresh server is stopped and the shared one
			// restored, so the later steps and tests use it again.
			AppHost.wishServer.stop();
			AppHost.wishServer = shared;
			AppHost.startServers();
		}
		// The sign-up on the empty server changed the logged-in user; with the label already set,
		// this logs "me" back in.
		wishes();

		AppHost host = discovery();
		host.tap("discovery_activity_has_update_tab");
		PullToRefreshListView list = (PullToRefreshListView) host.view("lastest_wish_activity_listview");
		// Pulls until the "no more" toast shows, at most twenty times, so the loop ends even if
		// the toast never comes.
		for (int i = 0; i < 20 && !"没有更多了".equals(ShadowToast.getTextOfLatestToast()); i++) {
			pullUp(host, list);
		}
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		// Opens a label with no wishes directly; settle returns the top activity once the request
		// is done.
		Intent intent = new Intent(host.top(), WishLabelActivity.class).putExtra("label", "没有心愿的标签");
		host.top().startActivity(intent);
		assertTrue(host.settle() instanceof WishLabelActivity);
		assertEquals("获取该标签的心愿失败", ShadowToast.getTextOfLatestToast());

		// Three backs leave the label screen, the latest-wish screen and discovery, and return to
		// the main screen.
		host.back();
		host.back();
		host.back();
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app sees no connection, and each screen shows the network tip
		// instead of loading.
		shadowOf(manager).setActiveNetworkInfo(null);
		host.menu("0");
		assertEquals("网络不给力，请稍后再试", host.text("discovery_activity_is_loading"));
		host.tap("discovery_activity_hot_wish_tab");
		assertEquals("网络不给力，请稍后再试", host.text("lastest_wish_activity_is_loading"));
		// Back from the hot-wish screen to discovery, where the other tab is tapped.
		host.back();
		host.tap("discovery_activity_has_update_tab");
		assertEquals("网络不给力，请稍后再试", host.text("lastest_wish_activity_is_loading"));
	}

	/** A pull the wish server answers with 404: the list's loading row goes again. */
	private static void failingPull(AppHost host, PullToRefreshListView list) {
		// Appending "images/none" to the API URL makes the next request fail; finally puts the URL
		// back even if the pull throws.
		String api = System.getProperty("triangel.api.url");
		System.setProperty("triangel.api.url", api + "images/none");
		try {
			pullUp(host, list);
		} finally {
			System.setProperty("triangel.api.url", api);
		}
		assertEquals("网络不给力，请稍后再试", ShadowToast.getTextOfLatestToast());
		// Child 2 of the pull-to-refresh view is the loading row, hidden again after the failure.
		assertEquals(View.GONE, list.getChildAt(2).getVisibility());
	}

	/**
	 * Selects the last row and settles so the list sits at its end. It then sends down, move and
	 * up 10 px from the bottom, dragging up 300 dp (450 px at density 1.5), and settles so the
	 * page request and its display finish.
	 */
	private static void pullUp(AppHost host, PullToRefreshListView list) {
		ListView rows = list.getRefreshableView();
		rows.setSelection(rows.getCount() - 1);
		host.settle();
		float density = list.getResources().getDisplayMetrics().density;
		float y = list.getHeight() - 10;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y - 300 * density, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y - 300 * density, 0));
		host.settle();
	}
}
