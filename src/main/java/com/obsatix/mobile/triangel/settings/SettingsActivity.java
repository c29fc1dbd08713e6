/*
 * Builds the settings screen, sends four clickable views to one listener, and requests the user
 * summary as soon as the screen opens. The summary arrives asynchronously in summaryHandler, which
 * swaps in the parsed counts. Taps made before that pass the zero counts of the initial
 * Statistics. Logout clears the stored and in-memory user and the IM session, then the login
 * screen replaces the whole task.
 */
package com.obsatix.mobile.triangel.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.im.android.api.JMessageClient;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.login.LoginActivity;
import com.obsatix.mobile.triangel.model.Statistics;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.UserInfoStorage;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.wish.AllWishListActivity;
import com.obsatix.mobile.triangel.wish.MyAdmiredWishActivity;
import com.obsatix.mobile.triangel.wish.MyAppliedWishActivity;

import org.apache.http.Header;

/**
 * Settings: my wishes, the wishes I admired and the wishes I applied to, each opened with its count
 * from the user summary as "total", and logging out.
 */
public class SettingsActivity extends BaseActivity {
	/**
	 * Counts of 0 until the summary arrives.
	 */
	Statistics summary = new Statistics();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity_layout);

		findViewById(R.id.settings_activity_all_wish_text).setOnClickListener(clickListener);
		findViewById(R.id.settings_activity_admired_wish_text).setOnClickListener(clickListener);
		findViewById(R.id.settings_activity_applied_wish_text).setOnClickListener(clickListener);
		findViewById(R.id.settings_activity_logout_button).setOnClickListener(clickListener);

		// Needs TriangelApplication.mUserInfo to be set, and sends its userId. The answer comes
		// back later through summaryHandler.
		WishApi.getUserSummary(TriangelApplication.mUserInfo.getUserId(), summaryHandler);
	}

	/**
	 * The list screen receives the count under the key "total", taken from whatever summary holds
	 * at the moment of the tap.
	 */
	private void openWishList(Class<?> listClass, int total) {
		Intent intent = new Intent(SettingsActivity.this, listClass);
		intent.putExtra("total", total);
		startActivity(intent);
	}

	/**
	 * Deletes the stored user, leaves a user without a session, logs out of the IM and shows the login
	 * screen in place of every open screen.
	 */
	private void logout() {
		// Stored user first, then the in-memory user is replaced by a fresh UserInfo2 whose userId
		// is null.
		UserInfoStorage.deleteUserInfo(SettingsActivity.this);
		TriangelApplication.mUserInfo = new UserInfo2(SettingsActivity.this);
		JMessageClient.logout();

		Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
		// NEW_TASK together with CLEAR_TASK finishes every activity in the task, this one
		// included, so Back cannot return to a logged-in screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.settings_activity_all_wish_text:
				// Each list screen gets its own counter: all wishes, admired wishes and applied
				// wishes.
				openWishList(AllWishListActivity.class, summary.getWishes());
				break;
			case R.id.settings_activity_admired_wish_text:
				openWishList(MyAdmiredWishActivity.class, summary.getAdmiredWishes());
				break;
			case R.id.settings_activity_applied_wish_text:
				openWishList(MyAppliedWishActivity.class, summary.getAppliedWishes());
				break;
			case R.id.settings_activity_logout_button:
				logout();
				break;
			default:
				break;
			}
		}

	};

	private TextHttpResponseHandler summaryHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			// On failure the counts stay as they were, zeros if no summary has arrived yet.
			Logger.info("userInfoSummaryHandler onFailure arg0 = " + arg0);
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			// A null parse result keeps the previous counts instead of replacing them.
			Statistics result = ResponseParser.parseUserSummary(SettingsActivity.this, arg2);
			if (result != null) {
				summary = result;
			}
		}
	};
}
