/*
 * Shows one wish and the user who posted it. The wish arrives either as a serialized Profile in
 * the intent or, when only an id is given, from WishApi.getWishDetail. Either way fillWishInfo
 * binds the photos, wish fields, admire state and apply button, then sends two requests: one whose
 * handler fills the admirer strip, and one whose handler fills the author card and stores the
 * author in otherUserInfo. Clicks on the admire icon, follow area and apply button change the
 * views at once and send requests, and the inner Handler restores the follow area and apply button
 * when an answer arrives or after 10 s. Opening a chat needs both wishInfo and otherUserInfo to be
 * loaded.
 */
package com.obsatix.mobile.triangel.wish;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.adapter.PhotoPagerAdapter;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.jim.JMessageErrorHandler;
import com.obsatix.mobile.triangel.jim.ChatActivity;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.Session;
import com.obsatix.mobile.triangel.model.UserGroup;
import com.obsatix.mobile.triangel.tools.pagerindicator.CirclePageIndicator;
import com.obsatix.mobile.triangel.tools.progressbar.CircularProgressBar;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.NetworkUtils;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.views.AdaptiveLinearLayout;
import com.obsatix.mobile.triangel.widget.CircleTransform;
import com.obsatix.mobile.triangel.widget.LoadingDialog;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.util.TextUtils;

@SuppressLint("ResourceAsColor")
public class WishDetailActivity extends WishDetailBaseActivity {
	private ImageView photoImage;
	private TextView locationText;
	private TextView businessNameText;
	private TextView titleText;
	/**
	 * Shows getVisits() as text and is kept in step with the local toggle in the admire click.
	 */
	TextView admiredNumberText;
	private LinearLayout locationParent = null;
	private TextView locationDivider = null;
	/**
	 * Shows the pressed icon when getPoints() is 1, and the plain icon otherwise.
	 */
	ImageView admiredImage = null;
	private AdaptiveLinearLayout admiredLayout = null;
	private TextView noAdmiredText = null;
	private TextView personNameText = null;
	private TextView personInfoText = null;
	private ImageView sexIcon = null;
	private TextView distanceText = null;

	/**
	 * Follow area. It is hidden when otherUserInfo.getType() is above 0, and again when a follow
	 * attempt ends or times out.
	 */
	LinearLayout attentionLayout = null;
	private TextView jobText = null;
	private TextView hobbyText = null;
	private TextView incomeText = null;
	private TextView heightText = null;
	private TextView labelText = null;
	TextView applyButton = null;
	/**
	 * The wish on screen. It is replaced by onCreate, onNewIntent and wishDetailHandler, and stays
	 * null while a wish loaded by id is still on its way, so every click path checks it first.
	 */
	Profile wishInfo;
	/**
	 * The wish's author. It is set from the "userinfo" extra or by otherUserInfoHandler, and stays
	 * null until one of them runs; the photo click and startChat need it.
	 */
	Session otherUserInfo = null;
	private ViewPager photoPager = null;
	private PhotoPagerAdapter photoAdapter = null;
	private ScrollView scrollView = null;

	/**
	 * Spinner shown in place of attentionLayout while the follow request runs.
	 */
	CircularProgressBar attentionProgress = null;
	/**
	 * Time in ms of the last admire click that was accepted. Starting at 0 lets the first click
	 * pass the one-second check.
	 */
	long lastAdmireClickTime = 0L;
	/**
	 * Pixel size read from a dimension resource, used as the square size for each admirer avatar.
	 */
	private int admiredImageSize;

	/**
	 * Spinner shown in place of applyButton while the apply request runs.
	 */
	CircularProgressBar applyProgress = null;
	/**
	 * Set by showLoadingDialog and dismissed by either wishDetailHandler callback.
	 */
	LoadingDialog loadingDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wish_detail_activity_layout);

		photoImage = (ImageView) findViewById(R.id.wish_detail_activity_photo_image);
		locationText = (TextView) findViewById(R.id.wish_detail_activity_wish_location);
		locationParent = (LinearLayout) findViewById(R.id.wish_detail_activity_wish_location_parent);
		locationDivider = (TextView) findViewById(R.id.wish_detail_activity_wish_location_divider);
		titleText = (TextView) findViewById(R.id.wish_detail_activity_title_text);
		admiredImage = (ImageView) findViewById(R.id.wish_detail_activity_admired_image);
		admiredNumberText = (TextView) findViewById(R.id.wish_detail_activity_admired_number_text);
		admiredLayout = (AdaptiveLinearLayout) findViewById(R.id.my_wish_activity_adaptive_linear);
		noAdmiredText = (TextView) findViewById(R.id.wish_detail_activity_no_admired_text);
		businessNameText = (TextView) findViewById(R.id.wish_detail_activity_wish_business_name);
		personNameText = (TextView) findViewById(R.id.wish_detail_activity_person_name);
		personInfoText = (TextView) findViewById(R.id.wish_detail_activity_person_info);
		distanceText = (TextView) findViewById(R.id.wish_detail_activity_person_distance);
		attentionLayout = (LinearLayout) findViewById(R.id.wish_detail_activity_attention_parent);
		jobText = (TextView) findViewById(R.id.wish_detail_activity_job_text);
		hobbyText = (TextView) findViewById(R.id.wish_detail_activity_hobby_text);
		incomeText = (TextView) findViewById(R.id.wish_detail_activity_icome_text);
		heightText = (TextView) findViewById(R.id.wish_detail_activity_height_text);
		labelText = (TextView) findViewById(R.id.wish_detail_activity_label_text);
		sexIcon = (ImageView) findViewById(R.id.wish_detail_activity_sex_icon);
		applyButton = (TextView) findViewById(R.id.wish_detail_apply_button);
		photoPager = (ViewPager) findViewById(R.id.my_wish_pager);
		scrollView = (ScrollView) findViewById(R.id.wish_detail_activity_scrollview);
		attentionProgress = (CircularProgressBar) findViewById(R.id.wish_detail_activity_attention_is_adding);
		applyProgress = (CircularProgressBar) findViewById(R.id.wish_detail_activity_apply_state_progress);

		// All five clickable views share one listener that switches on the view id.
		applyButton.setOnClickListener(clickListener);
		photoImage.setOnClickListener(clickListener);
		attentionLayout.setOnClickListener(clickListener);
		locationParent.setOnClickListener(clickListener);
		admiredImage.setOnClickListener(clickListener);
		
		admiredImageSize = WishDetailActivity.this.getResources().getDimensionPixelSize(R.dimen.wish_detail_activity_admired_round_image_height);



		// The "wishinfo" extra wins, and "wishid" is read only when it is absent. Unlike
		// onNewIntent, onCreate does not read "userinfo", so fillWishInfo here always requests the
		// author's distance.
		wishInfo = (Profile) getIntent().getSerializableExtra("wishinfo");
		if (wishInfo != null) {
			fillWishInfo();
		} else {
			int mWishID = getIntent().getIntExtra("wishid", 0);
			// An id of 0, which is also the default when the extra is missing, or below loads
			// nothing and leaves the layout as inflated.
			if (mWishID > 0) {
				showLoadingDialog();
				WishApi.getWishDetail(TriangelApplication.mUserInfo.getToken(), "" + mWishID, wishDetailHandler);
			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The activity is reused for a new wish. The "userinfo" extra is read only together with
		// "wishinfo", and when it is present fillWishInfo shows it instead of requesting the
		// distance. A wish id alone drops the previous wish's user, so its owner is requested.
		wishInfo = (Profile) intent.getSerializableExtra("wishinfo");
		if (wishInfo == null) {
			int mWishID = intent.getIntExtra("wishid", 0);

			if (mWishID > 0) {
				otherUserInfo = null;
				showLoadingDialog();

				WishApi.getWishDetail(TriangelApplication.mUserInfo.getToken(), "" + mWishID, wishDetailHandler);
			}
		} else {

			otherUserInfo = (Session) intent.getSerializableExtra("userinfo");
			fillWishInfo();

		}

		// Sends the view back to the top, so the new wish is not shown at the previous wish's
		// scroll offset.
		scrollView.scrollTo(0, 0);
	}

	/**
	 * Shows the loading dialog that wishDetailHandler later dismisses.
	 */
	private void showLoadingDialog() {
		loadingDialog = new LoadingDialog(WishDetailActivity.this);
		loadingDialog.setLayoutId(R.layout.loading_dialog_builder_layout);
		loadingDialog.show();
	}

	/**
	 * Photos come from getTags(). Only a positive id goes on to fill the views, request the
	 * admirers and, if the other user is not known yet, request that user's distance, else show
	 * that user. Any other id just shows an error toast.
	 */
	final void fillWishInfo() {
		// The indicator is attached to the pager before the adapter below is set.
		if (photoPager != null) {
			CirclePageIndicator mDefaultIndicator = (CirclePageIndicator) findViewById(R.id.my_wish_indicator);
			mDefaultIndicator.setSnap(true);
			mDefaultIndicator.setViewPager(photoPager);
		}
		// A new adapter on every call makes a reused screen drop the previous wish's photos.
		photoAdapter = new PhotoPagerAdapter(WishDetailActivity.this, wishInfo.getTags());
		photoPager.setAdapter(photoAdapter);

		if (wishInfo.getId() > 0) {
			updateWishViews();

			// The answer goes through admiredNumberHandler to showAdmiredUsers.
			WishApi.getWishIdList(wishInfo.getId(), TriangelApplication.mUserInfo.getToken(), admiredNumberHandler);

			if (otherUserInfo == null) {


				// Each coordinate is sent only when it is above 0; otherwise an empty string is
				// sent, so a longitude of 0.0 goes out as "". The answer goes through
				// otherUserInfoHandler, which stores it in otherUserInfo.
				WishApi.getUserDistance(TriangelApplication.mUserInfo.getToken(), wishInfo.getAuthorId(), (TriangelApplication.mUserInfo
						.getLongitude() > 0.0f) ? "" + TriangelApplication.mUserInfo.getLongitude() : "", (TriangelApplication.mUserInfo
								.getLatitude() > 0.0f) ? "" + TriangelApplication.mUserInfo.getLatitude() : "", otherUserInfoHandler);
			} else {
				showOtherUserInfo(otherUserInfo);
			}
		} else {
			Toast.makeText(WishDetailActivity.this, R.string.wish_detail_activity_click_photo_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Copies wishInfo into the location row, admire count and icon, title and apply button. A null
	 * wishInfo leaves every view unchanged.
	 */
	private void updateWishViews() {
		if (wishInfo != null)
		{
			// getCompany() feeds the business name and getOccupation() the location text. The row
			// and its divider are hidden only when both are empty, and otherwise each text is
			// shown or hidden on its own.
			boolean haveBusiness = (wishInfo.getCompany() != null && !TextUtils.isEmpty(wishInfo
					.getCompany())) ? true : false;
			boolean haveLocation = (wishInfo.getOccupation() != null && !TextUtils.isEmpty(wishInfo
					.getOccupation())) ? true : false;

			if (!haveBusiness && !haveLocation) {
				locationParent.setVisibility(View.GONE);
				locationDivider.setVisibility(View.GONE);
			} else {
				if (locationParent.getVisibility() != View.VISIBLE) {
					locationParent.setVisibility(View.VISIBLE);
				}
				if (locationDivider.getVisibility() != View.VISIBLE) {
					locationDivider.setVisibility(View.VISIBLE);
				}

				if (haveBusiness) {
					businessNameText.setVisibility(View.VISIBLE);
					businessNameText.setText(wishInfo.getCompany());
				} else {
					businessNameText.setVisibility(View.GONE);
				}
				if (haveLocation) {
					locationText.setVisibility(View.VISIBLE);
					locationText.setText(wishInfo.getOccupation());
				} else {
					locationText.setVisibility(View.GONE);
				}
			}

			// Concatenating with "" turns the int count into text, so 7 shows "7".
			admiredNumberText.setText("" + wishInfo.getVisits());

			if (wishInfo.getPoints() == 1) {
				admiredImage.setImageResource(R.drawable.main_activity_admired_icon_pressed);
			} else {
				admiredImage.setImageResource(R.drawable.main_activity_admired_icon);
			}
			NetworkUtils.setText(WishDetailActivity.this, wishInfo.getNickname(), titleText);
			// getState() is the wish state: 0 is open, 1 finished, 2 closed. For an open
			// wish, applied 1 means the user already applied, so the button offers chat. Other
			// values leave the button as it is.
			switch (wishInfo.getState()) {
			case 0:{
				if (wishInfo.getApplied()==1) {
					applyButton.setText(R.string.wish_detail_activity_start_chat);
				}
				else {
					applyButton.setText(R.string.wish_detail_activity_apply_button_text);
				}
			}
			break;
			case 1: {
				applyButton.setText(R.string.wish_detail_activity_wish_has_finish);
				applyButton.setBackgroundResource(R.drawable.wish_detail_activity_button_unenable_shape);
			}

			break;
			case 2: {
				applyButton.setText(R.string.wish_detail_activity_wish_has_close);
				applyButton.setBackgroundResource(R.drawable.wish_detail_activity_button_unenable_shape);
			}

			break;

			default:
				break;
			}
		}
	}

	/**
	 * Fills the author card from a Session: avatar, the getCity() value as the name line, age and
	 * constellation, sex icon, distance with login time, job, income, height and the follow area.
	 * A Session with no nested info only loads the default avatar.
	 */
	private void showOtherUserInfo(Session userInfo) {
		if (userInfo.getInfo() != null) {
			String urls = userInfo.getInfo().getAvatar();
			// The avatar field is a comma-separated list, and only the first URL is shown. For
			// example, "u1,u2" shows "u1". An empty or missing field loads the default photo.
			loadWishPhoto(urls != null ? urls.split(",")[0] : null);
			
			if (userInfo.getInfo().getCity() != null) {
				personNameText.setText(userInfo.getInfo().getCity());
			}

			// Age and constellation are joined with a comma, so age 25 and constellation "X" show
			// "25,X".
			StringBuilder info = new StringBuilder("");
			if (userInfo.getInfo().getAge() > 0) {
				info.append(userInfo.getInfo().getAge());
			}
			if (userInfo.getInfo().getConstellation() != null && !TextUtils.isEmpty(userInfo
					.getInfo().getConstellation())) {
				info.append(",");
				info.append(userInfo.getInfo().getConstellation());
			}
			personInfoText.setText(info.toString());
			// Sex 1 picks the man icon and any other positive value the woman icon. A value of 0
			// or below leaves the icon as it was.
			if (userInfo.getInfo().getSex() > 0) {
				if (userInfo.getInfo().getSex() == 1) {
					sexIcon.setImageResource(R.drawable.wish_detail_activity_sex_man_icon);
				} else {
					sexIcon.setImageResource(R.drawable.wish_detail_activity_sex_women_icon);
				}
			}

			// getDistance() is in metres. Values over 1000 are shown in whole
			// kilometres by integer division, so 2500 shows "2km" and 1000 shows "1000m". A
			// non-empty getLoginTime() follows after ", ".
			StringBuilder distanceWithTime = new StringBuilder("");
			if (userInfo.getDistance() > 0L) {
				if (userInfo.getDistance() > 1000L) {
					distanceWithTime.append(userInfo.getDistance() / 1000L + "km");
				} else {
					distanceWithTime.append(userInfo.getDistance() + "m");
				}
			}
			Logger.info("updateTaUserInfo mInfo.getLogin_time() = " + userInfo.getLoginTime());
			if (userInfo.getLoginTime() != null && !TextUtils.isEmpty(userInfo.getLoginTime())) {
				distanceWithTime.append(", ");

				distanceWithTime.append(userInfo.getLoginTime());
			}
			distanceText.setText(distanceWithTime.toString());

			if (userInfo.getInfo().getJob() != null) {
				jobText.setText(userInfo.getInfo().getJob());
			}

			if (userInfo.getInfo().getIncome() != null && !TextUtils.isEmpty(userInfo.getInfo().getIncome())) {
				// The income text gets a fixed one-character suffix appended; an empty or null
				// income leaves the view unchanged.
				incomeText.setText(userInfo.getInfo().getIncome()+ "\u5143");
			}
			
			if (userInfo.getInfo().getHeight() > 0) {
				// Height is shown with "cm" appended, so 170 shows "170cm". A height of 0 or below
				// leaves the view unchanged.
				heightText.setText(userInfo.getInfo().getHeight() + "cm");
			}
			// Reads otherUserInfo rather than the parameter. Both callers in this class pass
			// otherUserInfo itself, so the two are the same object here.
			attentionLayout.setVisibility(otherUserInfo.getType() > 0 ? View.GONE : View.VISIBLE);
		} else {
			// With no nested info the card keeps its other views and only the avatar falls back to
			// the default photo.
			Picasso.with(WishDetailActivity.this).load(R.drawable.wish_photo_default)
			.resizeDimen(R.dimen.ta_wish_activity_photo_height, R.dimen.ta_wish_activity_photo_height)
			.transform(new CircleTransform()).into(photoImage);
		}
	}

	/**
	 * Loads the URL into photoImage as a circle, resized to a square from the photo-height
	 * dimension. A null or empty URL loads wish_photo_default in the same way.
	 */
	private void loadWishPhoto(String url) {
		if (url !=null && !TextUtils.isEmpty(url))
		{
			Picasso.with(WishDetailActivity.this).load(url)
			.resizeDimen(R.dimen.ta_wish_activity_photo_height, R.dimen.ta_wish_activity_photo_height)
			.transform(new CircleTransform())
			.into(photoImage);
		}
		else
		{
			Picasso.with(WishDetailActivity.this).load(R.drawable.wish_photo_default)
			.resizeDimen(R.dimen.ta_wish_activity_photo_height, R.dimen.ta_wish_activity_photo_height)
			.transform(new CircleTransform())
			.into(photoImage);
		}
	}

	/**
	 * A positive count means there are admirers. A null or empty member list then leaves the
	 * views as they were.
	 */
	private void showAdmiredUsers(UserGroup info) {
		// A count of 0 or below hides the strip with INVISIBLE, which keeps its space, and shows
		// the no-admirers tip instead.
		if (info.getCount() > 0) {
			if (info.getMembers() == null) {
				return;
			}
			if (info.getMembers().size() <= 0) {
				return;
			}
			
			noAdmiredText.setVisibility(View.INVISIBLE);
			admiredLayout.setVisibility(View.VISIBLE);
			// A reused screen drops the previous wish's admirers.
			admiredLayout.removeAllViews();

			// Inflates one avatar per member while the layout reports room. Once isOverflowed() is
			// true, the loop keeps running but skips every remaining member.
			for (int i = 0; i < info.getMembers().size(); i++) {
				if (!admiredLayout.isOverflowed()) {
					View view = LayoutInflater.from(WishDetailActivity.this).inflate(R.layout.my_wish_activity_adaptive_linear_item, null, false);
					ImageView avatarImage = (ImageView) view.findViewById(R.id.my_wish_activity_custom_circle_image);
					Log.i("liwenbo", "mInfo.getmUserInfoList().get(i).getAvatar() = " + info.getMembers().get(i).getAvatar());
					String avatarUrl = info.getMembers().get(i).getAvatar();
					// A member with a URL shows the default photo as a placeholder until the image
					// loads.
					if (avatarUrl !=null && !TextUtils.isEmpty(avatarUrl)) {
						Picasso.with(WishDetailActivity.this).load(avatarUrl)
						.placeholder(R.drawable.wish_photo_default)
						.resize(admiredImageSize, admiredImageSize)
						.transform(new CircleTransform()).into(avatarImage);
					}
					else
					{
						Picasso.with(WishDetailActivity.this).load(R.drawable.wish_photo_default)
						.resize(admiredImageSize, admiredImageSize)
						.transform(new CircleTransform()).into(avatarImage);
					}
					// The layout decides whether the view fits, which feeds the isOverflowed()
					// check for the next member.
					admiredLayout.addViewIfFits(view);
				} else {
					continue;
				}
			}
		} else {
			admiredLayout.setVisibility(View.INVISIBLE);
			noAdmiredText.setVisibility(View.VISIBLE);
			noAdmiredText.setText(getResources().getString(R.string.wish_detail_no_admired_tips));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.wish_detail_menu, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = true;
		switch (item.getItemId()) {
		// The report item hands the current wishInfo to ReportWishActivity. Other items go to the
		// superclass, and its result is returned.
		case R.id.wish_detail_report1:{

			Intent intent = new Intent(WishDetailActivity.this, ReportWishActivity.class);
			intent.putExtra("wishinfo", wishInfo);
			startActivity(intent);
		}
		break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	/**
	 * On success, applied is set to 1 so a later tap on the button goes straight to chat. Either
	 * way, the button comes back and the spinner goes.
	 */
	TextHttpResponseHandler applyStateHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("mPostApplyStateHandler onFailure arg0 = " + arg0);
			// Dropping message 1 stops the pending timeout from later resetting the button after
			// this answer has been handled.
			handler.removeMessages(1);
			applyButton.setVisibility(View.VISIBLE);
			applyProgress.setVisibility(View.GONE);

			Toast.makeText(WishDetailActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			handler.removeMessages(1);
			// The parser reads success from the response body, not from the HTTP status.
			boolean success = ResponseParser.parseApplyStateResult(WishDetailActivity.this, arg2);
			if (success) {
				// startChat opens the chat only if otherUserInfo has loaded with a positive
				// status, so a successful apply can leave the user on this screen with the chat
				// text on the button.
				wishInfo.setApplied(1);
				applyButton.setText(R.string.wish_detail_activity_start_chat);
				startChat();
			} 
			applyButton.setVisibility(View.VISIBLE);
			applyProgress.setVisibility(View.GONE);
		}

	};

	/**
	 * The icon and count were already changed on the click, and neither callback reverts them.
	 * Success only passes the body to the parser.
	 */
	TextHttpResponseHandler admireHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("mAdmireWishHandler onFailure arg0 = " + arg0);
			Toast.makeText(WishDetailActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			ResponseParser.parseAdmireWishResult(WishDetailActivity.this, arg2);
		}

	};

	TextHttpResponseHandler followHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("mFollowUserHandler onFailure arg0 = " + arg0);
			Toast.makeText(WishDetailActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			if (ResponseParser.parseFollowUserResult(WishDetailActivity.this, arg2)) {
				// Marks the author as followed, then replaces the pending timeout with an
				// immediate message 0 that hides the follow area and its spinner.
				otherUserInfo.setType(1);

				handler.removeMessages(0);
				handler.obtainMessage(0).sendToTarget();

			} else {
				// A refused follow also hides both the area and the spinner. A network failure
				// only shows a toast, and the spinner stays until the 10 s message 0.
				attentionLayout.setVisibility(View.INVISIBLE);
				attentionProgress.setVisibility(View.INVISIBLE);
			}
			
		}

	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.wish_detail_activity_photo_image:
				// The author's space opens only once otherUserInfo has loaded with a positive
				// status; before that, a toast is shown.
				if (otherUserInfo != null && otherUserInfo.getInfo() != null && otherUserInfo.getInfo().getStatus() > 0) {
					Intent spaceIntent = new Intent(WishDetailActivity.this, TaSpaceActivity.class);
					spaceIntent.putExtra("otherinfo", otherUserInfo);

					startActivity(spaceIntent);
				} else {
					Toast.makeText(WishDetailActivity.this, R.string.wish_detail_activity_click_photo_error, Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.wish_detail_activity_attention_parent:
				// The area is swapped for the spinner even when no request is sent because
				// wishInfo or the token is null. In that case the timeout below is what hides
				// them.
				attentionLayout.setVisibility(View.INVISIBLE);
				attentionProgress.setVisibility(View.VISIBLE);

				if (wishInfo != null && TriangelApplication.mUserInfo.getToken() != null) {
					WishApi.followUser(TriangelApplication.mUserInfo.getToken(), wishInfo.getAuthorId(), 1, followHandler);
				}
				// hide the progress again if no answer arrives in time
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 10*1000);
				break;
			case R.id.wish_detail_activity_admired_image:
				// Without a login token the click goes to the login screen instead.
				if (TriangelApplication.mUserInfo != null && TriangelApplication.mUserInfo.getToken()!= null) {
				    if (wishInfo != null) {
						
						// Points toggle between 0 and 1 and getVisits() follows them. For example,
						// 7 visits show 8 after admiring and 7 again after undoing.
						if (wishInfo.getPoints() >= 0) {
							long clickTime = System.currentTimeMillis();
							// ignore clicks within one second of the last one
							if ((clickTime - lastAdmireClickTime) > 1000) {
		    					int visitSum = wishInfo.getVisits();
								if (wishInfo.getPoints() == 0) {
									visitSum++;
									admiredImage.setImageResource(R.drawable.main_activity_admired_icon_pressed);
									wishInfo.setPoints(1);
								} else {
									visitSum--;
									admiredImage.setImageResource(R.drawable.main_activity_admired_icon);
									wishInfo.setPoints(0);
								}
								wishInfo.setVisits(visitSum);
								admiredNumberText.setText("" + visitSum);
								lastAdmireClickTime = clickTime;
								// Sends the new points value after the local change, so the server
								// receives 1 for admiring and 0 for undoing.
								WishApi.upWish(TriangelApplication.mUserInfo.getToken(), "" + wishInfo.getId(), wishInfo.getPoints(), admireHandler);
		    				}
						}
						
					}
				} else {
					NetworkUtils.redirectToLogin(WishDetailActivity.this);
				}
				
				break;
			case R.id.wish_detail_apply_button:
				// Only an open wish (state 0) reacts. Finished and closed wishes ignore the tap, as
				// does a wish that has not arrived.
				if (wishInfo != null && wishInfo.getState() == 0) {
					// With no network, break leaves the switch with the button untouched.
					if (!NetworkUtils.isNetworkAvailable(WishDetailActivity.this)) {
						Toast.makeText(WishDetailActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
						break;
					}
					if (wishInfo.getApplied()==1) {
						startChat();
					}
					else {
						applyButton.setVisibility(View.INVISIBLE);
						applyProgress.setVisibility(View.VISIBLE);

						if (TriangelApplication.mUserInfo != null && TriangelApplication.mUserInfo.getToken() != null && wishInfo != null) {
							WishApi.applyWish(TriangelApplication.mUserInfo.getToken(), wishInfo.getId(), applyStateHandler);
						}
						// Message 1 shows the button again with the chat text if no answer came
						// within 10 s. Only one such timeout is kept pending.
						handler.removeMessages(1);
						handler.sendEmptyMessageDelayed(1, 10*1000);
					}	

				}
				break;
			case R.id.wish_detail_activity_wish_location_parent:
				// getBusinessId() is passed on as "business_id". The location
				// screen opens only for a positive id.
				if (wishInfo != null && wishInfo.getBusinessId() > 0) {
					
					Intent intent = new Intent(WishDetailActivity.this, WishLocationDetailActivity.class);
					intent.putExtra("business_id", wishInfo.getBusinessId());
					intent.putExtra("wishinfo", wishInfo);
					 
					 startActivity(intent);
				}
				break;
			default:
				break;
			}
		}

	};
	// 0: end of the follow request, 1: end of the apply request
	Handler handler = new Handler() {

		// Runs on the thread that created the activity, its main thread. Message 0 hides the
		// follow area and spinner. Message 1 shows the apply button again with the chat text and
		// hides the spinner. Both are posted as 10 s timeouts from clicks, and message 0 also
		// directly from followHandler.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				attentionLayout.setVisibility(View.INVISIBLE);
				attentionProgress.setVisibility(View.INVISIBLE);
				break;
			case 1:
				applyButton.setText(R.string.wish_detail_activity_start_chat);
				applyProgress.setVisibility(View.GONE);
				applyButton.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		};
	};

	private TextHttpResponseHandler wishDetailHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("mGetSingleWishDetailHandler onFailure arg0 = " + arg0);
			Toast.makeText(WishDetailActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();

			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			// The parsed result replaces wishInfo even when it is null. A null result shows the
			// network error toast, and the dialog is dismissed either way.
			wishInfo = ResponseParser.parseSingleWishDetail(WishDetailActivity.this, arg2);
			Logger.info("mGetSingleWishDetailHandler onSuccess info = " + wishInfo);
			if (wishInfo != null) {
				fillWishInfo();
			} else {
				Toast.makeText(WishDetailActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}

	};

	private TextHttpResponseHandler admiredNumberHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			// A failure is only logged, leaving the admirer strip as inflated.
			Logger.info("mGetAdmiredNumberHandler onFailure arg0 = " + arg0);
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			UserGroup info = ResponseParser.parseAdmiredNumber(WishDetailActivity.this, arg2);
			Logger.info("mGetAdmiredNumberHandler onSuccess info = " + info);
			if (info != null) {
				showAdmiredUsers(info);
			}
		}
	};

	private TextHttpResponseHandler otherUserInfoHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("mGetOtherUserInfoHandler onFailure arg0 = " + arg0);
			Toast.makeText(WishDetailActivity.this, R.string.my_wish_activity_get_admired_number_error, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			// The parsed result overwrites otherUserInfo, so a null parse leaves it null and the
			// photo and chat paths stay unavailable.
			otherUserInfo = ResponseParser.parseOtherDistance(WishDetailActivity.this, arg2);
			Logger.info("mGetOtherUserInfoHandler onSuccess info = " + otherUserInfo);
			if (otherUserInfo != null) {
				showOtherUserInfo(otherUserInfo);
			}
		}

	};

	/**
	 * ensureConversation runs before the status check, so for a new conversation the wish card is
	 * sent even when status 0 or below keeps the chat screen from opening. ChatActivity receives
	 * the target id and the nested user info.
	 */
	final void startChat() {
		String mTargetID = ensureConversation();

		if (mTargetID != null && !TextUtils.isEmpty(mTargetID) && otherUserInfo != null && otherUserInfo.getInfo() != null && otherUserInfo.getInfo().getStatus() > 0) {

			Intent mIntent = new Intent(WishDetailActivity.this, ChatActivity.class);
			mIntent.putExtra("targetID", mTargetID);
			mIntent.putExtra("userinfo", otherUserInfo.getInfo());
			startActivity(mIntent);
		}
	}

	// Returns the chat target; a new conversation first gets the wish card and a notification message.
	private String ensureConversation() {
		// Returns null unless wishInfo, otherUserInfo and a non-empty getRemark() are all present.
		// getRemark() is the user name the single conversation is looked up and created with.
		String mTargetID = null;
		Logger.info("mPostApplyStateHandler sendMessage start");
		if (wishInfo != null && otherUserInfo != null) {

			if (otherUserInfo.getInfo() != null && otherUserInfo.getInfo().getRemark() != null && !TextUtils.isEmpty(otherUserInfo.getInfo().getRemark())) {
				Conversation mConversation = JMessageClient.getSingleConversation(otherUserInfo.getInfo().getRemark());

				// Only a missing conversation is created, added to the list and sent the card and
				// notification. An existing one gets nothing sent.
				if (mConversation == null) {
					List<Conversation> conversationList = JMessageClient.getConversationList();
					mConversation = Conversation.createConversation(ConversationType.single, otherUserInfo.getInfo().getRemark());
					conversationList.add(mConversation);
					CustomContent wishCard = new CustomContent();
					wishCard.setContentType(ContentType.custom);
					// The card carries the wish id, the nickname as "wish_content", the first tag
					// as "wish_url" when there is one, and the type "event".
					wishCard.setValue("wish_id", "" + wishInfo.getId());
					wishCard.setValue("wish_content", wishInfo.getNickname());
					if (wishInfo.getTags() != null && wishInfo.getTags().size() > 0) {
						wishCard.setValue("wish_url", wishInfo.getTags().get(0));
					}
					wishCard.setValue("wish_type", "event");

					Message msg = mConversation.createSendMessage(wishCard);
					// The callback is attached before sendMessage so that the send result reaches
					// it. The notification below is sent without one.
					msg.setOnSendCompleteCallback(new BasicCallback() {
						@Override
						public void gotResult(final int status, final String desc) {
							// Status 0 means the send succeeded. Any other status is handed to
							// JMessageErrorHandler on the UI thread, since it works with the
							// activity.
							if (status != 0) {
								runOnUiThread(new Runnable() {
                                              public void run()
                                              {
                                                  JMessageErrorHandler.handleError(WishDetailActivity.this, status);
                                              }
                                    });
							}
						}
					});


					JMessageClient.sendMessage(msg);

					// Second message, of type "notification", with fixed text from resources and
					// category "0".
					CustomContent notification = new CustomContent();

					notification.setContentType(ContentType.custom);
					notification.setValue("wish_type", "notification");
					notification.setValue("wish_content", getResources().getString(R.string.system_has_send_notification));
					notification.setValue("wish_category", "0");
					JMessageClient.sendMessage(mConversation.createSendMessage(notification));
				}

				Logger.info("mPostApplyStateHandler sendMessage finish");
				// Read from the conversation, whether it was found or just created.
				mTargetID = mConversation.getTargetId();
			}

		}
		return mTargetID;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the call in onResume so the analytics session covers exactly the time this
		// screen is in front.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
