/*
 * Drives the announce-wish flow the way a user would, through one AppHost that launches the main
 * screen, taps views by id name, types, picks list items and opens menus. The wish servers start
 * once per class, and the device location is set before every test. Each test signs up its own
 * user with open(), which also taps the announce icon. Results are checked on screen, in the
 * latest toast, or on the server through WishApi calls wrapped by AppHost.call. pickPhoto, pick
 * and names hold the repeated photo, popup and list steps.
 */
package com.obsatix.mobile.triangel.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsatix.mobile.triangel.AppHost;
import com.obsatix.mobile.triangel.MainActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.adapter.SortAdapter;
import com.obsatix.mobile.triangel.api.model.Business;
import com.obsatix.mobile.triangel.filter.model.CityEntry;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.util.IndexComparator;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.widget.ImageLoader;
import com.obsatix.mobile.triangel.widget.TaskOrder;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Posting a wish from the main screen's announce icon: labels, text, photo, place, publish. */
@RunWith(RobolectricTestRunner.class)
public class AnnounceWishActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test method, so each test drives a host of its own.
	 */
	private final AppHost host = new AppHost();

	@BeforeClass
	public static void servers() throws Exception {
		// Runs once, before any test signs up users or calls WishApi through AppHost.call.
		AppHost.startServers();
	}

	/** The device is in Hangzhou, where the business stand-in has one place: 湖畔公园. */
	@Before
	public void located() {
		// The later check on the stored u_longitude of 120.15 matches the longitude set here.
		AppHost.locate("30.2600", "120.1500", "杭州");
	}

	@Test
	public void aPublishedWishIsStoredWithLabelPhotoAndPlaceAndASecondIsRefused() throws Exception {
		// Each test passes its own phone number, so each works with its own newly signed-up user.
		UserInfo2 me = open("13912000001");
		// The stored content later begins "#吃饭#", so the first row of the theme list is that
		// label.
		host.item("announce_wish_theme_list", 0);
		host.type("announce_activity_theme_describe_edit", "一起去湖边走走");
		pickPhoto();
		// The first publish has a label, text and photo but no place, so it is refused with the
		// no-address text on screen. The later publish succeeds without re-entering them, so going
		// back keeps the form.
		host.menu("base_activity_common_menu");
		assertTrue(host.screen(), host.screen().contains(app.getString(R.string.announce_activity_wish_no_address)));
		host.back();
		host.tap("announce_wish_activity_location_text");
		// Row 0 is the only business near the device (see the names check in the location test).
		host.item("wish_location_activity_listview", 0);
		host.menu("base_activity_common_menu");

		assertTrue(host.top() instanceof MainActivity);
		assertTrue(host.screen(), host.screen().contains(app.getString(R.string.announce_activity_wish_common_tips_content)));
		// The token of the user who published reads the wish back from the server.
		String wishes = AppHost.call(h -> WishApi.getWishesList(me.getToken(), h));
		// Each fragment is checked on its own, so field order in the JSON does not matter. The
		// content joins the label and the text as "#label#text". The place's coordinates (120.149,
		// 30.259) are stored apart from the user's own longitude.
		for (String part : new String[] {"\"content\":\"#吃饭#一起去湖边走走\"", "\"img_str\":\"" + System.getProperty("triangel.image.url") + "images/",
				"\"city\":\"杭州\"", "\"store_name\":\"湖畔公园\"", "\"longitude\":120.149", "\"latitude\":30.259", "\"u_longitude\":120.15"}) {
			assertTrue(wishes, wishes.contains(part));
		}
		// With one wish already out, a second tap on the announce icon stays on the main screen
		// and toasts that the number of wishes has been reached.
		host.back();
		host.tap("main_activity_announce_image");
		assertTrue(host.top() instanceof MainActivity);
		assertEquals(app.getString(R.string.wish_number_has_reached), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theNewestDevicePhotoIsCroppedUploadedAndShownInTheGrid() throws Exception {
		open("13912000002");
		// loads that throw (image views outside any layout) leave the photo grid's own loads going
		for (int i = 0; i < 4; i++) {
			ImageLoader.getInstance(3, TaskOrder.LIFO).loadImage("none" + i, new ImageView(app));
		}
		pickPhoto();
		// After the crop the grid holds two cells, and its position 0 still opens the device-photo
		// grid.
		assertEquals(2, ((AdapterView<?>) host.view("announce_activity_photo_gridview")).getAdapter().getCount());
		host.item("announce_activity_photo_gridview", 0);
		ImageView cell = (ImageView) host.view("select_photo_activity_gridview_item_img");
		// Polls at most 50 times, 100 ms apart (about 5 s), while the first cell still shows the
		// preview placeholder; the assertion below then fails if the real image never arrived.
		for (int i = 0; i < 50 && shadowOf(cell.getDrawable()).getCreatedFromResId() == R.drawable.announce_activity_wish_preview; i++) {
			Thread.sleep(100);
			host.settle();
		}
		assertNotEquals(R.drawable.announce_activity_wish_preview, shadowOf(cell.getDrawable()).getCreatedFromResId());
	}

	/** The city list sorts by index letter; two cities under "#" or "@" are equal. */
	@Test
	public void citiesOfOneSpecialLetterCompareEqual() {
		// The same two entries are reused in both rounds, with both set to the same letter each
		// time.
		CityEntry first = new CityEntry();
		CityEntry second = new CityEntry();
		for (String letter : new String[] {"#", "@"}) {
			first.setLetter(letter);
			second.setLetter(letter);
			assertEquals(0, new IndexComparator().compare(first, second));
		}
	}

	@Test
	public void aBusinessFoundByCityRegionCategoryAndKeywordBecomesTheWishLocation() throws Exception {
		open("13912000003");
		host.tap("announce_wish_activity_location_text");
		// names() ends every name with a comma, so a single result reads "湖畔公园,".
		assertEquals("湖畔公园,", names());
		host.tap("wish_location_activity_city");
		// a city without a name still gets a row
		CityEntry nameless = new CityEntry();
		nameless.setLetter("#");
		ListView cities = (ListView) host.view("wish_location_activity_city_listview");
		// A null convertView forces the adapter to inflate a new row for the entry whose only
		// field is its letter.
		assertNotNull(new SortAdapter(host.top(), Arrays.asList(nameless)).getView(0, null, cities));
		host.item("wish_location_activity_city_listview", 0);
		host.tap("wish_location_activity_region");
		// pick takes row 1 of the left list and row 0 of the right one in the popup the tap just
		// opened.
		pick(1, 0);
		host.tap("wish_location_activity_category");
		pick(1, 1);
		TextView search = (TextView) host.view("wish_location_activity_search_edit");
		search.setText("大街");
		// IME_ACTION_SEARCH runs the search as the keyboard's search key would, and settle lets
		// its results reach the list.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		host.settle();
		assertEquals("好声音KTV,", names());
		// The distance is measured from the device position set in located(), not from the chosen
		// city.
		assertTrue(host.screen(), host.screen().contains("[wish_location_activity_distance_text] 1125.79km"));

		host.item("wish_location_activity_listview", 0);
		// The chosen business fills the location text as its name followed by its address in
		// parentheses.
		assertEquals("好声音KTV(王府井大街88号)", host.text("announce_wish_activity_location_text"));
	}

	@Test
	public void publishingWithAPartMissingShowsItsMessage() throws Exception {
		open("13912000004");
		host.menu("base_activity_common_menu");
		assertEquals(app.getString(R.string.announce_activity_wish_no_content), ShadowToast.getTextOfLatestToast());
		// The text is 51 characters long, enough to draw the max-length message.
		host.type("announce_activity_theme_describe_edit", "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
		host.menu("base_activity_common_menu");
		assertEquals(app.getString(R.string.announce_activity_wish_max_length), ShadowToast.getTextOfLatestToast());
		host.type("announce_activity_theme_describe_edit", "一起去湖边走走");
		host.menu("base_activity_common_menu");
		assertEquals(app.getString(R.string.announce_activity_wish_no_type), ShadowToast.getTextOfLatestToast());
		host.item("announce_wish_theme_list", 0);
		host.menu("base_activity_common_menu");
		assertEquals(app.getString(R.string.announce_activity_wish_no_photo), ShadowToast.getTextOfLatestToast());
		// A refused publish keeps the announce screen open.
		assertTrue(host.top() instanceof AnnounceWishActivity);
	}

	/** A new woman on the main screen taps the announce icon. */
	private UserInfo2 open(String phone) {
		UserInfo2 user = AppHost.signUp(phone, "secret", 0);
		host.launch();
		host.tap("main_activity_announce_image");
		// The caller uses the returned user's token to query the server.
		assertTrue(host.top() instanceof AnnounceWishActivity);
		return user;
	}

	/**
	 * Two device photos, only the newer one on file: it sits at position 3 (three columns, its date's
	 * header row first), and the cropper saves it.
	 */
	private void pickPhoto() throws Exception {
		AppHost.photo(1426800000000L).delete();
		AppHost.photo(1437000000000L);
		host.item("announce_activity_photo_gridview", 0);
		host.choosePhoto(3);
	}

	/** Picks the left row, then the right row, of the region/category popup just shown. */
	private void pick(int left, int right) {
		// getLatestPopupWindow returns the popup shown most recently in the app, so pick has to
		// follow right after the tap that opens it.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		host.item((ListView) popup.getContentView().findViewById(R.id.wish_location_popup_window_regions), left);
		host.item((ListView) popup.getContentView().findViewById(R.id.wish_location_popup_window_categories), right);
	}

	/**
	 * An empty result list gives "", and each business adds its name and a comma in adapter order.
	 */
	private String names() {
		AdapterView<?> list = (AdapterView<?>) host.view("wish_location_activity_listview");
		String names = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names += ((Business) list.getAdapter().getItem(i)).getName() + ",";
		}
		return names;
	}
}
