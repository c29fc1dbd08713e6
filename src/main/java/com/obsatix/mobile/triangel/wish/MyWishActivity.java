/*
 * Shows one of the user's wishes and lets them change its state. onCreate fills the photo pager,
 * title and count from the Profile extra, calls updateState for the state label and buttons, and
 * asks WishApi for the admirers, whose reply fills the avatar row. A finish or close tap stores
 * its flag in updateFlag and sends the update. Once the server accepts, updateWishHandler writes
 * that flag into the Profile as its new state and calls updateState again.
 */
package com.obsatix.mobile.triangel.wish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.adapter.PhotoPagerAdapter;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.UserGroup;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.tools.pagerindicator.CirclePageIndicator;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.NetworkUtils;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.views.AdaptiveLinearLayout;
import com.obsatix.mobile.triangel.widget.CircleTransform;

import org.apache.http.Header;
import org.apache.http.util.TextUtils;

/**
 * One of my own wishes from the "wishinfo" extra: its photos, text, state and admirers. An open
 * wish can be finished or closed here, and its applicants opened.
 */
public class MyWishActivity extends WishDetailBaseActivity {
	private TextView titleText;
	private TextView stateText;
	private TextView admiredNumberText;
	private AdaptiveLinearLayout admiredLayout = null;
	private TextView noAdmiredText = null;
	private TextView finishButton;
	private TextView closeButton;
	/**
	 * Edge length in pixels that every admirer avatar is resized to, read once in onCreate.
	 */
	private int admiredImageSize;
	Profile wishInfo;
	/**
	 * The flag of the last update request: 1 finishes the wish, 2 closes it.
	 */
	int updateFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wish_activity_layout);

		ViewPager photoPager = (ViewPager) findViewById(R.id.my_wish_pager);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.my_wish_indicator);
		titleText = (TextView) findViewById(R.id.my_wish_activity_title_text);
		stateText = (TextView) findViewById(R.id.my_wish_activity_state_text);
		admiredNumberText = (TextView) findViewById(R.id.my_wish_activity_admired_number_text);
		admiredLayout = (AdaptiveLinearLayout) findViewById(R.id.my_wish_activity_adaptive_linear);
		noAdmiredText = (TextView) findViewById(R.id.my_wish_activity_no_admired_text);
		finishButton = (TextView) findViewById(R.id.my_wish_activity_finish_button);
		closeButton = (TextView) findViewById(R.id.my_wish_activity_close_button);

		finishButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);
		findViewById(R.id.my_wish_activity_applicants_button).setOnClickListener(clickListener);

		admiredImageSize = getResources().getDimensionPixelSize(R.dimen.wish_detail_activity_admired_round_image_height);

		// The extra must hold a Profile, since every later step reads wishInfo without a null
		// check.
		wishInfo = (Profile) getIntent().getSerializableExtra("wishinfo");
		photoPager.setAdapter(new PhotoPagerAdapter(MyWishActivity.this, wishInfo.getTags()));
		indicator.setSnap(true);
		indicator.setViewPager(photoPager);
		// Going through NetworkUtils.setText turns any "#label#" in the title into a tappable
		// label link.
		NetworkUtils.setText(MyWishActivity.this, wishInfo.getNickname(), titleText);
		// The count shown is the profile's visit count; the admirer request below fills only the
		// avatar row and never changes this number.
		admiredNumberText.setText("" + wishInfo.getVisits());
		updateState();

		WishApi.getWishIdList(wishInfo.getId(), TriangelApplication.mUserInfo.getToken(), admiredNumberHandler);
	}

	/**
	 * getState() is the state: 0 open, 1 finished, 2 closed. Only an open wish offers finish and
	 * close.
	 */
	private void updateState() {
		// The state indexes the string array directly, so the array needs an entry for each state
		// value; state 2 shows its third entry.
		stateText.setText(getResources().getStringArray(R.array.all_wish_list_activity_state_array)[wishInfo.getState()]);
		int visibility = wishInfo.getState() == 0 ? View.VISIBLE : View.GONE;
		finishButton.setVisibility(visibility);
		closeButton.setVisibility(visibility);
	}

	private void updateWish(int flag) {
		// Stored before the request because the reply handler has no other way to know which state
		// was asked for; it applies whatever flag was stored last.
		updateFlag = flag;
		WishApi.updateWish(TriangelApplication.mUserInfo.getToken(), "" + wishInfo.getId(), flag, updateWishHandler);
	}

	private void showAdmiredUsers(UserGroup info) {
		// INVISIBLE keeps the tip's space while the avatar row is shown.
		noAdmiredText.setVisibility(View.INVISIBLE);
		admiredLayout.setVisibility(View.VISIBLE);

		for (UserInfo2 member : info.getMembers()) {
			// Once the layout is full, the remaining members are skipped.
			if (admiredLayout.isOverflowed()) {
				break;
			}
			View view = LayoutInflater.from(MyWishActivity.this).inflate(R.layout.my_wish_activity_adaptive_linear_item, null, false);
			ImageView avatarImage = (ImageView) view.findViewById(R.id.my_wish_activity_custom_circle_image);
			String url = member.getAvatar();
			// A null or empty avatar URL loads the default drawable instead, which is also the
			// placeholder shown while a real avatar loads.
			RequestCreator avatar = (url != null && !TextUtils.isEmpty(url)) ? Picasso.with(MyWishActivity.this).load(url)
					: Picasso.with(MyWishActivity.this).load(R.drawable.wish_photo_default);
			// Resizing to admiredImageSize on both sides before CircleTransform makes every circle
			// the same size.
			avatar.placeholder(R.drawable.wish_photo_default).resize(admiredImageSize, admiredImageSize)
					.transform(new CircleTransform()).into(avatarImage);
			admiredLayout.addViewIfFits(view);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_wish_activity_finish_button:
				// The flags match the states that updateState reads: 1 is finished and 2 is
				// closed.
				updateWish(1);
				break;
			case R.id.my_wish_activity_close_button:
				updateWish(2);
				break;
			case R.id.my_wish_activity_applicants_button:
				Intent intent = new Intent(MyWishActivity.this, ApplicantsListActivity.class);
				// The applicants screen receives only the wish id, under "wish_id".
				intent.putExtra("wish_id", wishInfo.getId());
				startActivity(intent);
				break;
			default:
				break;
			}
		}

	};

	private TextHttpResponseHandler admiredNumberHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("mGetAdmiredNumberHandler onFailure arg0 = " + arg0);
			// A failed admirer request leaves the avatar row and the tip text as laid out and only
			// shows a toast.
			Toast.makeText(MyWishActivity.this, R.string.my_wish_activity_get_admired_number_error, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			// No admirers parse to null.
			UserGroup info = ResponseParser.parseAdmiredNumber(MyWishActivity.this, arg2);
			if (info != null && info.getMembers() != null) {
				showAdmiredUsers(info);
			} else {
				// Only the tip text changes here; visibility is left as laid out.
				noAdmiredText.setText(R.string.wish_detail_no_admired_tips);
			}
		}
	};

	private TextHttpResponseHandler updateWishHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("mUpdateWishHandler onFailure arg0 = " + arg0);
			Toast.makeText(MyWishActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			// The update reply is checked with the same parser as a close; a refused update leaves
			// the state and the buttons unchanged.
			if (ResponseParser.parseCloseWishResult(MyWishActivity.this, arg2)) {
				wishInfo.setState(updateFlag);
				// With state 1 or 2, updateState hides the finish and close buttons.
				updateState();
				// A finished or closed wish lets me post again, as AnnounceWishActivity counted it.
				TriangelApplication.mUserInfo.setWishStatus(0);
			}
		}
	};
}
