/*
 * Tests the wish detail screen's jobs: it shows the wish, and handles admiring, applying,
 * following, the owner's space, and logged-out or unknown-wish cases. openCard sets up every test.
 * It signs up an owner, stores her profile and position, has her make a two-photo wish, and
 * optionally adds an admirer. It then signs up me, places the device near the owner, launches the
 * app and taps the home card. The me and wish fields it fills are what the tests and onServer then
 * use against the server. The static users counter keeps phone numbers, and so accounts, distinct
 * across all tests of the class.
 */
package com.obsatix.mobile.triangel.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obsatix.mobile.triangel.AppHost;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.jim.ChatActivity;
import com.obsatix.mobile.triangel.login.LoginActivity;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.Session;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.tools.pagerindicator.CirclePageIndicator;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.views.AdaptiveLinearLayout;
import com.obsatix.mobile.triangel.widget.WishLabelSpan;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The jobs on a wish's detail screen, each reached as a user would: from a home card. */
@RunWith(RobolectricTestRunner.class)
public class WishDetailActivityTest {
	/**
	 * Read and advanced by phone(), and also used by openCard to shift each owner's longitude. For
	 * example, the first openCard uses 126.00, and after its two or three sign-ups the next one
	 * starts at 126.02 or 126.03.
	 */
	private static int users;
	/**
	 * Both fields are replaced by each openCard call, and me's token signs the test's own server
	 * calls.
	 */
	private UserInfo2 me;
	private Profile wish;

	@BeforeClass
	public static void servers() throws Exception {
		AppHost.startServers();
	}

	@Test
	public void aCardShowsTheWishItsPlaceOwnerAndAdmirers() throws Exception {
		AppHost host = openCard(true);
		ViewPager pager = (ViewPager) host.view("my_wish_pager");
		// One page for each of the wish's two photos.
		assertEquals(2, pager.getAdapter().getCount());
		// The indicator keeps its pager in a private field, so reflection reads it to prove the
		// indicator is bound to this pager.
		Field bound = CirclePageIndicator.class.getDeclaredField("viewPager");
		bound.setAccessible(true);
		assertSame(pager, bound.get(host.view("my_wish_indicator")));
		Spanned title = (Spanned) ((TextView) host.view("wish_detail_activity_title_text")).getText();
		// Exactly one label span sits on the title, for the single label of "#看海#".
		assertEquals(1, title.getSpans(0, title.length(), WishLabelSpan.class).length);
		String screen = host.screen();
		for (String shown : new String[] {"#看海#一起看日落", "海边咖啡", "滨海路1号", "小雨", "2km, 刚刚", "摄影师"}) {
			assertTrue(screen, screen.contains(shown));
		}
		AdaptiveLinearLayout admirers = (AdaptiveLinearLayout) host.view("my_wish_activity_adaptive_linear");
		// The one child is the admirer that openCard(true) created.
		assertEquals(1, admirers.getChildCount());
		// more admirers than the screen takes, added as the screen adds them; then laid out at an offset
		for (int i = 0; i < 20; i++) {
			admirers.addViewIfFits(LayoutInflater.from(host.top()).inflate(R.layout.my_wish_activity_adaptive_linear_item, null, false));
		}
		// A 300 px wide box placed 40 px from the left; the checks confirm that children are
		// positioned from the box's own left edge and end within the screen width.
		admirers.layout(40, 8, 340, 60);
		assertTrue(admirers.isOverflowed());
		assertEquals(0, admirers.getChildAt(0).getLeft());
		assertTrue(admirers.getChildAt(admirers.getChildCount() - 1).getRight() <= admirers.getResources().getDisplayMetrics().widthPixels);
		// a finger on the label opens its wishes; back here, the label shows no highlight
		host.word("wish_detail_activity_title_text", "看海");
		host.back();
		assertEquals(0, title.getSpans(0, title.length(), BackgroundColorSpan.class).length);

		// the screen reused for 阿海's wish, which I admire: by its id, then with its owner
		UserInfo2 other = AppHost.signUp(phone(), "secret", "阿海");
		Profile second = AppHost.makeWish(other, "一起爬山", 45.13f, 126.5f);
		// me admires the second wish through the server, so the reused screen should list me as
		// its admirer.
		AppHost.call(h -> WishApi.upWish(me.getToken(), "" + second.getId(), 1, h));
		host.top().startActivity(new Intent(host.top(), WishDetailActivity.class).putExtra("wishid", second.getId()));
		host.settle();
		assertEquals("阿海", host.text("wish_detail_activity_person_name"));
		// The same admirers view held 21 children before; one now means it was rebuilt for the
		// second wish and its single admirer.
		assertEquals(1, admirers.getChildCount());
		// Builds the first owner's Session from the distance call, with empty strings for its last
		// two arguments.
		Session owner = ResponseParser.parseOtherDistance(host.top(), AppHost.call(h -> WishApi.getUserDistance(me.getToken(), wish.getAuthorId(), "", "", h)));
		// With both extras given, the name comes from the passed Session.
		host.top().startActivity(new Intent(host.top(), WishDetailActivity.class).putExtra("wishinfo", wish).putExtra("userinfo", owner));
		host.settle();
		assertEquals("小雨", host.text("wish_detail_activity_person_name"));
	}

	@Test
	public void admiringAndUndoingShowTheServersCount() throws Exception {
		AppHost host = openCard(false);
		host.tap("wish_detail_activity_admired_image");
		assertEquals("1", host.text("wish_detail_activity_admired_number_text"));
		assertEquals(1, onServer().getVisits());
		// The second tap comes more than a second after the first, and the count returns to 0 both
		// on screen and on the server.
		Thread.sleep(1100);
		host.tap("wish_detail_activity_admired_image");
		assertEquals("0", host.text("wish_detail_activity_admired_number_text"));
		assertEquals(0, onServer().getVisits());
	}

	@Test
	public void applyingOpensTheChatWhoseCardOpensTheWishById() throws Exception {
		AppHost host = openCard(false);
		host.tap("wish_detail_apply_button");
		// Applying is recorded on the server, then opens a chat titled with the owner's nickname.
		assertEquals(1, onServer().getApplied());
		assertTrue(host.top() instanceof ChatActivity);
		assertEquals("小雨", host.top().getTitle());
		host.tap("chat_activity_wish_card");
		assertTrue(host.top() instanceof WishDetailActivity);
		assertTrue(host.screen().contains("#看海#一起看日落"));
		// Reached again after applying, the detail's apply button reads as start-chat instead.
		assertEquals(string(R.string.wish_detail_activity_start_chat), host.text("wish_detail_apply_button"));
	}

	@Test
	public void theOwnerIsFollowedHereAndUnfollowedInHerSpace() throws Exception {
		AppHost host = openCard(false);
		host.tap("wish_detail_activity_attention_parent");
		// Following hides the follow control, and the server's follow list then holds one entry.
		assertTrue(host.view("wish_detail_activity_attention_parent").getVisibility() != View.VISIBLE);
		assertEquals(1, ResponseParser.parseAttentionList(host.top(), AppHost.call(h -> WishApi.getFollowList(me.getToken(), 1, h))).size());
		host.tap("wish_detail_activity_photo_image");
		assertEquals(R.drawable.ta_wish_activity_already_attention_icon, shadowOf(host.view("ta_space_activity_attention_image").getBackground()).getCreatedFromResId());
		host.tap("ta_space_activity_attention_image");
		// After unfollowing in the owner's space, the parsed follow list is null, not an empty
		// list.
		assertNull(ResponseParser.parseAttentionList(host.top(), AppHost.call(h -> WishApi.getFollowList(me.getToken(), 1, h))));

		// unfollowed again elsewhere, so a second tap here is refused once its animation has ended
		host.tap("ta_space_activity_attention_image");
		AppHost.call(h -> WishApi.followUser(me.getToken(), wish.getAuthorId(), 0, h));
		// The click and one second of main-looper time both run while this thread holds
		// wishServer's monitor.
		synchronized (AppHost.wishServer) {
			host.view("ta_space_activity_attention_image").performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		host.settle();
		// The refused tap leaves the already-following icon in place.
		assertEquals(R.drawable.ta_wish_activity_already_attention_icon, shadowOf(host.view("ta_space_activity_attention_image").getBackground()).getCreatedFromResId());
	}

	@Test
	public void theOwnersSpaceListsHerWishesWhichOpenTheDetail() throws Exception {
		AppHost host = openCard(false);
		host.tap("wish_detail_activity_photo_image");
		assertTrue(host.top() instanceof TaSpaceActivity);
		String screen = host.screen();
		assertTrue(screen, screen.contains("[ta_space_activity_nickname_text] 小雨") && screen.contains("#看海#一起看日落"));
		host.tap("ta_space_activity_wish_image");
		assertTrue(host.top() instanceof WishDetailActivity);
		assertTrue(host.screen().contains("小雨"));

		// a user without a photo
		Session bare = new Session();
		// A Session whose UserInfo2 is built from the context alone, so it has no photo.
		bare.setInfo(new UserInfo2(host.top()));
		host.top().startActivity(new Intent(host.top(), TaSpaceActivity.class).putExtra("otherinfo", bare));
		// settle returning TaSpaceActivity shows the space opened for this bare user.
		assertTrue(host.settle() instanceof TaSpaceActivity);
	}

	@Test
	public void aSecondApplicationIsRefusedAndAdmiringWithoutALoginLeadsToLogin() throws Exception {
		AppHost host = openCard(false);
		host.back();
		// The application is made through the server before the card is tapped again, so the
		// screen's apply is the second one.
		AppHost.call(h -> WishApi.applyWish(me.getToken(), wish.getId(), h));
		host.tap("main_activity_swipeView_Wish");
		host.tap("wish_detail_apply_button");
		assertEquals(string(R.string.wish_has_already_applicant_wish), ShadowToast.getTextOfLatestToast());
		// After 11 s of main-looper time the apply button shows its normal label again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(string(R.string.wish_detail_activity_apply_button_text), host.text("wish_detail_apply_button"));
		// a wish the server does not hold, opened by its id
		host.top().startActivity(new Intent(host.top(), WishDetailActivity.class).putExtra("wishid", 999999));
		host.settle();
		// For wish id 999999, which the server does not hold, applying keeps the detail screen
		// open.
		assertTrue(host.tap("wish_detail_apply_button") instanceof WishDetailActivity);
		// Clearing the user id makes admiring send the user to login.
		TriangelApplication.mUserInfo.setUserId(null);
		assertTrue(host.tap("wish_detail_activity_admired_image") instanceof LoginActivity);
	}

	/**
	 * 小雨 (no avatar, 2 km away) has a wish with two photos at a place of its own; I (with an
	 * admirer of it before me, if asked) stand there and tap its card on the home screen.
	 */
	private AppHost openCard(boolean admired) throws Exception {
		// Computed before any sign-up in this call, so it depends only on the accounts made
		// earlier.
		float longitude = 126f + users * 0.01f;
		UserInfo2 owner = AppHost.signUp(phone(), "secret");
		Map<String, String> profile = new HashMap<>();
		profile.put("nick_name", "小雨");
		profile.put("job", "摄影师");
		AppHost.call(h -> WishApi.updateUserInfo(owner.getToken(), profile, h));
		AppHost.call(h -> WishApi.updateLocation(owner.getToken(), "" + longitude, "45.15", h));
		String images = System.getProperty("triangel.image.url") + "images/";
		wish = new Profile();
		// The screen shows the nickname as the title, and company and occupation as the place name
		// and address; the two tags are the photo URLs.
		wish.setNickname("#看海#一起看日落");
		wish.setTags(Arrays.asList(images + "sea.jpg", images + "sun.jpg"));
		wish.setBusinessId(913);
		wish.setCompany("海边咖啡");
		wish.setOccupation("滨海路1号");
		wish.setLatitude(longitude);
		wish.setLongitude(45.13f);
		// The server's parsed copy replaces the local one, which gives the wish its id.
		wish = ResponseParser.parseSingleWishDetail(RuntimeEnvironment.getApplication(), AppHost.call(h -> WishApi.makeWish(owner.getToken(), wish, h)));
		if (admired) {
			UserInfo2 fan = AppHost.signUp(phone(), "secret");
			AppHost.call(h -> WishApi.upWish(fan.getToken(), "" + wish.getId(), 1, h));
		}
		me = AppHost.signUp(phone(), "secret");
		// Same longitude as the owner, 0.02 away in the other coordinate.
		AppHost.locate("45.13", "" + longitude);
		AppHost host = new AppHost();
		host.launch();
		host.tap("main_activity_swipeView_Wish");
		assertTrue(host.top() instanceof WishDetailActivity);
		return host;
	}

	private Profile onServer() {
		// Reads the wish back from the server with me's token, so counts reflect what the server
		// stored.
		return ResponseParser.parseSingleWishDetail(RuntimeEnvironment.getApplication(), AppHost.call(h -> WishApi.getWishDetail(me.getToken(), "" + wish.getId(), h)));
	}

	private static String phone() {
		// Pads the counter to five digits and then advances it; users=7 gives "13913000007".
		return String.format("139130%05d", users++);
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
