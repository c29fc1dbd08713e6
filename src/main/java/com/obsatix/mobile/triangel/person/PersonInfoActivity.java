/*
 * Shows a user profile with a circular photo, the follow, fan, announce and apply counts, and two
 * lists of which only one is on screen at a time. onCreate binds the views, sends every header tap
 * to one click listener, and starts three requests. Their handlers fill the counts, the announce
 * adapter and the apply adapter. The two list handlers and the offline branch all write to the
 * same tips text view, so whichever writes last decides what it shows. The apply list is sized to
 * its full content height so that the outer scroll view scrolls it as a whole.
 */
package com.obsatix.mobile.triangel.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.model.Attachment;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.Statistics;
import com.obsatix.mobile.triangel.adapter.LastestWishListAdapter;
import com.obsatix.mobile.triangel.adapter.TaSpaceActivityListAdapter;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.util.NetworkUtils;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.pulltorefresh.PullToRefreshScrollView;
import com.obsatix.mobile.triangel.pulltorefresh.library.PullMode;
import com.obsatix.mobile.triangel.settings.SettingsActivity;
import com.obsatix.mobile.triangel.views.TaSpaceListView;
import com.obsatix.mobile.triangel.widget.CircleTransform;
import com.obsatix.mobile.triangel.wish.AttentionUserListActivity;
import com.obsatix.mobile.triangel.wish.FansListActivity;
import com.obsatix.mobile.triangel.wish.WishDetailActivity;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.util.TextUtils;

/**
 * Profile screen for TriangelApplication.mUserInfo: summary counts up top, and two tabs (announce
 * list and apply list) swapped inside one FrameLayout. Every request is keyed by
 * mUserInfo.getUserId().
 */
public class PersonInfoActivity extends Activity implements AdapterView.OnItemClickListener {

	private LinearLayout					editImageParent;
	private LinearLayout					fansTextParent;
	private LinearLayout					attentionTextParent;
	private LinearLayout					settingsParent;
	private ImageView								backButton;
	TextView								fansNumberText;
	TextView								attentionNumberText;
	private TextView								nicknameText						= null;
	Statistics										summary;

	LinearLayout										announceNumberParent				= null;
	TextView										announceNumberText					= null;
	LinearLayout										applyNumberParent					= null;
	TextView										applyNumberText						= null;

	/**
	 * Both lists are inflated without a parent in onCreate and are moved in and out of
	 * tabContainer by the tab taps.
	 */
	TaSpaceListView								announceListView					= null;
	TaSpaceListView								applyListView						= null;

	TaSpaceActivityListAdapter	announceAdapter						= null;
	LastestWishListAdapter							applyAdapter						= null;
	List<Profile>								wishList;
	List<Attachment>									appliedWishList;
	/**
	 * Cleared on the first switch to the apply tab, so the apply list is resized at most once per
	 * activity instance.
	 */
	boolean											needLoadApply						= true;
	/**
	 * Created during construction on the main thread, so posted runnables run on the UI thread
	 * after the current event finishes.
	 */
	Handler											handler								= new Handler();
	/**
	 * Written by the offline branch of onCreate and by both list handlers on failure or empty
	 * results; the last write is what stays on screen.
	 */
	TextView										tipsText							= null;

	PullToRefreshScrollView							scrollView							= null;
	private ImageView								photoImage;
	/**
	 * Holds exactly one of announceListView and applyListView at a time.
	 */
	FrameLayout										tabContainer						= null;

	/**
	 * On failure only a toast is shown and the counts keep their old text. On success summary
	 * is replaced by the parse result, which may be null; null leaves the counts unchanged and
	 * also blocks the fans and attention screens, which require summary.
	 */
	private TextHttpResponseHandler		summaryHandler	= new TextHttpResponseHandler() {

																@Override
																public void onFailure(
																		int arg0,
																		Header[] arg1,
																		String arg2,
																		Throwable arg3) {
																	Logger.info("userInfoSummaryHandler onFailure arg0 = "
																			+ arg0);
																	Toast.makeText(
																			PersonInfoActivity.this,
																			R.string.person_info_activity_get_summary_error,
																			Toast.LENGTH_SHORT)
																			.show();
																}

																@Override
																public void onSuccess(
																		int arg0,
																		Header[] arg1,
																		String arg2) {
																	summary = ResponseParser.parseUserSummary(
																			PersonInfoActivity.this,
																			arg2);
																	if (summary != null) {
																		// Attention shows getFollows, fans getFans,
																		// announce getWishes and apply getAppliedWishes. The same
																		// getters feed the "total" extras below, so change
																		// both together.
																		attentionNumberText
																				.setText(summary.getFollows()
																						+ "");
																		fansNumberText
																				.setText(summary.getFans()
																						+ "");
																		announceNumberText
																				.setText(summary.getWishes()
																						+ "");
																		applyNumberText
																				.setText(summary.getAppliedWishes()
																						+ "");
																	}
																}
															};

	/**
	 * One listener serves every clickable header view and picks its action by view id; ids not
	 * listed fall through and do nothing.
	 */
	private View.OnClickListener				tabClickListener					= new View.OnClickListener() {

																@Override
																public void onClick(View v) {
																	switch (v.getId()) {
																	// Tapping the nickname closes the screen, the same
																	// as the back button.
																	case R.id.person_info_activity_nickname_text:
																		finish();
																		break;
																	case R.id.person_info_activity_announce_number_parent:
																		announceNumberParent.setSelected(true);
																		applyNumberParent.setSelected(false);
																		// Removing first keeps the container at one child
																		// and also detaches a list that is being re-added,
																		// because addView throws if the view already has a
																		// parent.
																		tabContainer.removeAllViews();
																		tabContainer.addView(
																				announceListView,
																				new FrameLayout.LayoutParams(
																						FrameLayout.LayoutParams.MATCH_PARENT,
																						FrameLayout.LayoutParams.MATCH_PARENT));
																		// The two lists can differ in height, so the page
																		// returns to the top on each tab switch.
																		scrollView.scrollTo(0, 0);
																		break;
																	case R.id.person_info_activity_apply_number_parent:
																		announceNumberParent.setSelected(false);
																		applyNumberParent.setSelected(true);
																		tabContainer.removeAllViews();
																		tabContainer.addView(applyListView,
																				new FrameLayout.LayoutParams(
																						FrameLayout.LayoutParams.MATCH_PARENT,
																						FrameLayout.LayoutParams.MATCH_PARENT));
																		// size the apply list to its content once, after it is attached
																		if (needLoadApply) {
																			needLoadApply = false;
																			// Posted rather than run now because the list got
																			// its layout params only from the addView above, and
																			// the measuring runs after this click returns. If
																			// the apply response has not set an adapter by then,
																			// setListViewHeight finds none and leaves the height
																			// unchanged.
																			handler.post(new Runnable() {
																				@Override
																				public void run() {
																					setListViewHeight(applyListView);
																				}
																			});
																		}
																		scrollView.scrollTo(0, 0);
																		break;
																	case R.id.person_info_activity_fans_text_parent:
																		// Needs a user with a non-null token and a non-null
																		// summary. The "total" extra carries the same
																		// count shown on screen.
																		if (TriangelApplication.mUserInfo != null
																				&& (TriangelApplication.mUserInfo
																						.getUserId() != null)) {
																			// summary is null only after a response parsed to
																			// null; in that case the tap does nothing.
																			if (summary != null) {
																				Intent intentfans = new Intent(
																						PersonInfoActivity.this,
																						FansListActivity.class);
																				intentfans.putExtra("total",
																						summary.getFans());
																				startActivity(intentfans);
																			}
																		}
																		break;
																	case R.id.person_info_activity_attention_text_parent:
																		if (TriangelApplication.mUserInfo != null
																				&& (TriangelApplication.mUserInfo
																						.getUserId() != null)) {
																			if (summary != null) {
																				Intent intentattention = new Intent(
																						PersonInfoActivity.this,
																						AttentionUserListActivity.class);
																				intentattention.putExtra("total",
																						summary.getFollows());
																				startActivity(intentattention);
																			}
																		}
																		break;
																	case R.id.person_info_activity_edit_image_parent:
																		// Request code 101 is what onActivityResult checks
																		// for.
																		startActivityForResult(new Intent(
																				PersonInfoActivity.this,
																				EditProfileActivity.class),
																				101);
																		break;
																	case R.id.person_info_activity_back_button:
																		finish();
																		break;
																	case R.id.person_info_activity_settings_image_parent:
																		startActivity(new Intent(
																				PersonInfoActivity.this,
																				SettingsActivity.class));
																		break;
																	}

																}
															};
	/**
	 * Fills the announce list. An adapter is built only for a non-empty result, so a null or empty
	 * parse leaves the list without one and shows the empty-wish tip instead.
	 */
	private TextHttpResponseHandler		wishListHandler	= new TextHttpResponseHandler() {

																@Override
																public void onFailure(
																		int arg0,
																		Header[] arg1,
																		String arg2,
																		Throwable arg3) {
																	Logger.info("userAllWishHandler onFailure arg0 = "
																			+ arg0);
																	tipsText.setText(R.string.all_wish_list_activity_get_error);
																}

																@Override
																public void onSuccess(
																		int arg0,
																		Header[] arg1,
																		String arg2) {
																	wishList = ResponseParser.parseUserAllWishes(
																			PersonInfoActivity.this,
																			arg2);
																	if (wishList != null) {
																		if (wishList.size() > 0) {
																			announceAdapter = new TaSpaceActivityListAdapter(
																					PersonInfoActivity.this,
																					wishList, null);
																			announceListView
																					.setAdapter(announceAdapter);
																		}
																		else {
																			tipsText.setText(R.string.common_empty_wish_tips);
																		}
																	}
																	else {
																		tipsText.setText(R.string.common_empty_wish_tips);
																	}
																}
															};
	/**
	 * Fills the apply list from parseHotWishes. An empty but non-null result sets the tip and also
	 * shows a toast, while a null result sets only the tip.
	 */
	private TextHttpResponseHandler		applyWishHandler	= new TextHttpResponseHandler() {

																@Override
																public void onFailure(
																		int arg0,
																		Header[] arg1,
																		String arg2,
																		Throwable arg3) {
																	Logger.info("applyWishHandler onFailure arg0 = "
																			+ arg0);
																	tipsText.setText(R.string.network_error);
																}

																@Override
																public void onSuccess(
																		int arg0,
																		Header[] arg1,
																		String arg2) {
																	appliedWishList = ResponseParser
																			.parseHotWishes(
																					PersonInfoActivity.this,
																					arg2);
																	if (appliedWishList != null) {
																		if (appliedWishList.size() > 0) {
																			applyAdapter = new LastestWishListAdapter(
																					PersonInfoActivity.this,
																					appliedWishList);
																			applyListView
																					.setAdapter(applyAdapter);
																			// Setting the adapter changes the content below the
																			// header, so the page scrolls back to the top.
																			scrollView.scrollTo(0, 0);
																		}
																		else {
																			tipsText.setText(R.string.common_empty_applied_tips);
																			Toast.makeText(
																					PersonInfoActivity.this,
																					R.string.my_apply_wish_activity_no_wish,
																					Toast.LENGTH_SHORT).show();
																		}
																	}
																	else {
																		tipsText.setText(R.string.common_empty_applied_tips);
																	}
																}
															};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info_activity_layout);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.person_info_activity_scrollview);
		editImageParent = (LinearLayout) findViewById(R.id.person_info_activity_edit_image_parent);
		backButton = (ImageView) findViewById(R.id.person_info_activity_back_button);
		settingsParent = (LinearLayout) findViewById(R.id.person_info_activity_settings_image_parent);
		attentionNumberText = (TextView) findViewById(R.id.person_info_activity_attention_number_text);
		fansNumberText = (TextView) findViewById(R.id.person_info_activity_fans_number_text);
		nicknameText = (TextView) findViewById(R.id.person_info_activity_nickname_text);
		announceNumberText = (TextView) findViewById(R.id.person_info_activity_announce_number);
		applyNumberText = (TextView) findViewById(R.id.person_info_activity_apply_number);
		announceNumberParent = (LinearLayout) findViewById(R.id.person_info_activity_announce_number_parent);
		applyNumberParent = (LinearLayout) findViewById(R.id.person_info_activity_apply_number_parent);
		attentionTextParent = (LinearLayout) findViewById(R.id.person_info_activity_attention_text_parent);
		fansTextParent = (LinearLayout) findViewById(R.id.person_info_activity_fans_text_parent);
		photoImage = (ImageView) findViewById(R.id.person_info_activity_photo_image);
		tabContainer = (FrameLayout) findViewById(R.id.person_info_activity_tab_container);
		// Both lists come from the same layout with a null root, so each is a separate, detached
		// instance that has no layout params until it is added to tabContainer.
		announceListView = (TaSpaceListView) LayoutInflater.from(
				PersonInfoActivity.this).inflate(
				R.layout.person_info_activity_announce_listview, null);
		applyListView = (TaSpaceListView) LayoutInflater.from(
				PersonInfoActivity.this).inflate(
				R.layout.person_info_activity_announce_listview, null);
		tabContainer.removeAllViews();
		tabContainer.addView(announceListView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		tipsText = (TextView) findViewById(R.id.ta_space_activity_user_no_wish_tips);
		// Only the apply list gets item clicks. onItemClick casts items to Attachment, which
		// matches the appliedWishList data behind applyAdapter.
		applyListView.setOnItemClickListener(this);

		attentionTextParent.setOnClickListener(tabClickListener);
		fansTextParent.setOnClickListener(tabClickListener);
		nicknameText.setOnClickListener(tabClickListener);
		editImageParent.setOnClickListener(tabClickListener);
		backButton.setOnClickListener(tabClickListener);
		settingsParent.setOnClickListener(tabClickListener);
		announceNumberParent.setOnClickListener(tabClickListener);
		applyNumberParent.setOnClickListener(tabClickListener);
		// A fresh Statistics keeps summary non-null before the summary response arrives, so the
		// fans and attention taps already work and pass its initial counts as total.
		summary = new Statistics();

		// Fills the nickname and photo from the cached user before any request returns.
		updateUserInfo();

		// The three requests run at once and their handlers may finish in any order. Without a
		// network only the tip is set and both lists stay empty; without a user nothing is asked.
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (TriangelApplication.mUserInfo != null) {
				WishApi.getUserSummary(TriangelApplication.mUserInfo.getUserId(),
						summaryHandler);
				WishApi.getWishesList(TriangelApplication.mUserInfo.getUserId(),
						wishListHandler);
				WishApi.getApplyWishIdList(
						TriangelApplication.mUserInfo.getUserId(), applyWishHandler);
			}
		}
		else {
			tipsText.setText(R.string.network_error);
		}

		// Marks the announce tab as selected to match the list attached above.
		announceNumberParent.setSelected(true);
		scrollView.setMode(PullMode.DISABLED);
		scrollView.scrollTo(0, 0);

	}

	/**
	 * The nickname text is taken from getCity() and left unchanged when that is null; the photo is
	 * refreshed whenever mUserInfo exists.
	 */
	private void updateUserInfo() {
		if (TriangelApplication.mUserInfo != null) {
			if (TriangelApplication.mUserInfo.getCity() != null) {
				nicknameText.setText(TriangelApplication.mUserInfo.getCity());
			}
			updatePhoto();
		}
	}

	/**
	 * The photo URL is read from getAvatar(); null or empty falls back to the default drawable.
	 * Both branches load a square of the height dimen, cropped to a circle.
	 */
	private void updatePhoto() {
		// Called only from updateUserInfo after its null check, so mUserInfo is non-null here.
		if (TriangelApplication.mUserInfo.getAvatar() == null
				|| TextUtils
						.isEmpty(TriangelApplication.mUserInfo.getAvatar())) {
			Picasso.with(this).load(R.drawable.wish_photo_default)
					.resizeDimen(R.dimen.person_info_activity_photo_image_height,
							R.dimen.person_info_activity_photo_image_height)
					.transform(new CircleTransform()).into(photoImage);
		}
		else {
			Picasso.with(PersonInfoActivity.this)
					.load(TriangelApplication.mUserInfo.getAvatar())
					.resizeDimen(R.dimen.person_info_activity_photo_image_height,
							R.dimen.person_info_activity_photo_image_height)
					.transform(new CircleTransform()).into(photoImage);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101: returning from EditProfileActivity
		if (101 == requestCode
				&& resultCode == RESULT_OK) {
			// Other request codes and non-OK results, such as a cancelled edit, leave the screen
			// as it is. On success the application-wide flag is set before the nickname and photo
			// are read again from mUserInfo.
			TriangelApplication.isNeedUpdatePhoto = true;
			updateUserInfo();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume so the analytics library sees each
		// visible period of this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Null items are ignored. Otherwise the item's content is passed to WishDetailActivity as
		// the wishinfo extra.
		if (parent.getAdapter().getItem(position) != null) {
			Intent intent = new Intent(this, WishDetailActivity.class);
			intent.putExtra("wishinfo",
					((Attachment) parent.getAdapter().getItem(position))
							.getContent());
			startActivity(intent);
		}

	}

	/**
	 * Sets the list's layout height to the sum of its rows' natural heights plus the dividers
	 * between them, so the list can sit fully expanded inside the scroll view. The list must
	 * already be attached to a parent so that getLayoutParams is non-null. A null adapter leaves
	 * the list untouched.
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				// Each row is built fresh with no recycled view, and measure(0, 0) passes
				// UNSPECIFIED specs, so each row reports its natural size.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Example: three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px, since
			// only the gaps between rows carry a divider.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}
}
