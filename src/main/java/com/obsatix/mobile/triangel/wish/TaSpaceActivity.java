/*
 * Shows another user's profile page, built from a Session passed in the intent, loads that user's
 * wish list and lets the viewer follow or unfollow them. onCreate reads the intent extras, fills
 * the header through bindUserInfo, then requests the wish list. otherWishHandler parses the reply
 * and posts to handler, which builds the list adapter. The following flag is shared by
 * clickListener, the animation listener and followHandler. A click flips it before the request is
 * sent, and followHandler flips it back if the request fails or is rejected.
 */
package com.obsatix.mobile.triangel.wish;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.Session;
import com.obsatix.mobile.triangel.adapter.TaSpaceActivityListAdapter;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.views.TaSpaceListView;
import com.obsatix.mobile.triangel.widget.CircleTransform;

import org.apache.http.Header;

import java.util.List;

public class TaSpaceActivity extends Activity {
	
	private ImageView backButton = null;
	/**
	 * Set by otherWishHandler on success and read by handler when it builds the adapter, so it is
	 * assigned before the message is sent.
	 */
	List<Profile> wishes = null;
	TextView noWishTips = null;
	/**
	 * Deserialized from the "otherinfo" intent extra and may be null, in which case the header
	 * stays at its layout defaults and the error tip is shown. Its getInfo().getStatus() is passed
	 * as the target of both the wish-list and the follow request.
	 */
	Session otherInfo = null;
	TaSpaceListView listView = null;
	TaSpaceActivityListAdapter adapter = null;
	/**
	 * Read from the "self" extra; when true the follow icon is hidden.
	 */
	private boolean self = false;
	
	private TextView nicknameText = null;
	private ImageView photoImage = null;
	ImageView attentionImage = null;
	private ImageView sexImage = null;
	private TextView personInfoText = null;
	private TextView signatureText = null;
	
	/**
	 * Follow state the icon reflects. It starts from otherInfo.getType() > 0, is flipped on each
	 * accepted click and is flipped back by followHandler when the request does not succeed.
	 */
	boolean following = false;

	/**
	 * Created as a field, so it runs on the thread that constructed the activity. It rechecks
	 * wishes so that a null or empty list never gets an adapter.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {  
			super.handleMessage(msg);
			if(wishes != null && wishes.size() > 0)
			{
				adapter = new TaSpaceActivityListAdapter(TaSpaceActivity.this, wishes, otherInfo);
				listView.setAdapter(adapter);
			}
		};
	};
	
	/**
	 * Callback for the wish-list request. An HTTP failure shows the error tip, while a null or
	 * empty parse result shows the "no wish" tip instead.
	 */
	private TextHttpResponseHandler otherWishHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2,
				Throwable arg3) {
			Logger.info("mGetOtherUserWishListHandler onFailure arg0 = " + arg0);
			noWishTips.setVisibility(View.VISIBLE);
			noWishTips.setText(R.string.ta_wish_activity_other_user_wish_error);
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			Logger.info("mGetOtherUserWishListHandler onSuccess");
			wishes = ResponseParser.parseUserAllWishes(TaSpaceActivity.this, arg2);
			if(wishes != null && wishes.size() > 0)
			{
				noWishTips.setVisibility(View.GONE);
				// Sends an empty message to handler, which builds the adapter from wishes and sets
				// it on listView.
				handler.obtainMessage().sendToTarget();
			}
			else
			{
				noWishTips.setVisibility(View.VISIBLE);
				noWishTips.setText(R.string.ta_wish_activity_user_no_wish_tips);
			}
		}
		
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch(view.getId())
			{
			// Tapping the nickname closes the page the same way as the back button.
			case R.id.ta_space_activity_nickname_text:
			case R.id.ta_space_activity_back_button:
				finish();
				break;
			case R.id.ta_space_activity_attention_image:
				// Without the target's info or the viewer's account id no request can be made, so
				// the click only shows a toast and leaves following unchanged.
				if(otherInfo == null || otherInfo.getInfo() == null || TriangelApplication.mUserInfo.getAccountId() == null)
				{
					Toast.makeText(TaSpaceActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
					return;
				}
				// The flag is toggled before the request, and the value sent is the new state: 1
				// when now following, 0 when not.
				following = !following;
				// Stays disabled until followHandler answers, so a second tap cannot flip the flag
				// while a request is pending.
				attentionImage.setEnabled(false);
				WishApi.followUser(TriangelApplication.mUserInfo.getAccountId(), otherInfo.getInfo().getStatus(), following?1:0, followHandler);
				Animation anim = AnimationUtils.loadAnimation(TaSpaceActivity.this, R.anim.ta_wish_activity_add_attention_anim);
				anim.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// The icon follows the value of following when the animation ends; a revert
						// that arrives later is drawn by followHandler.
						if(following)
						{
							attentionImage.setBackgroundResource(R.drawable.ta_wish_activity_already_attention_icon);
						}
						else
						{
							attentionImage.setBackgroundResource(R.drawable.ta_wish_activity_add_attention_icon);
						}
					}
				});
				attentionImage.startAnimation(anim);
				break;
			}
		}
	};
	
	
	/**
	 * Settles the toggle made in clickListener. On HTTP failure, or when parseFollowUserResult
	 * returns false, the flag is flipped back and the icon is redrawn to match; the icon is
	 * re-enabled in every case. For example, following false, a click makes it true, the request
	 * fails, and it returns to false with the "add" icon.
	 */
	TextHttpResponseHandler followHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2,
				Throwable arg3) {
			Logger.info("mFollowUserHandler onFailure arg0 = " + arg0);
			following = !following;
			attentionImage.setBackgroundResource(following?R.drawable.ta_wish_activity_already_attention_icon:R.drawable.ta_wish_activity_add_attention_icon);
			attentionImage.setEnabled(true);
			Toast.makeText(TaSpaceActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			boolean result = ResponseParser.parseFollowUserResult(TaSpaceActivity.this, arg2);
			if(!result)
			{
				following = !following;
				attentionImage.setBackgroundResource(following?R.drawable.ta_wish_activity_already_attention_icon:R.drawable.ta_wish_activity_add_attention_icon);
			}
			attentionImage.setEnabled(true);
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ta_space_activity_layout);
		
		// Defaults to false, so the follow icon is shown unless the caller passes true.
		self = getIntent().getBooleanExtra("self", false);
		otherInfo = (Session) getIntent().getSerializableExtra("otherinfo");
		backButton = (ImageView)findViewById(R.id.ta_space_activity_back_button);
		noWishTips = (TextView)findViewById(R.id.ta_space_activity_user_no_wish_tips);
		listView = (TaSpaceListView)findViewById(R.id.ta_space_activity_listview);
		
		nicknameText = (TextView)findViewById(R.id.ta_space_activity_nickname_text);
		photoImage = (ImageView)findViewById(R.id.ta_space_activity_photo_image);
		attentionImage = (ImageView)findViewById(R.id.ta_space_activity_attention_image);
		sexImage = (ImageView)findViewById(R.id.ta_space_activity_sex_image);
		personInfoText = (TextView)findViewById(R.id.ta_space_activity_person_info_text);
		signatureText = (TextView)findViewById(R.id.ta_space_activity_personal_signature);
		
		nicknameText.setOnClickListener(clickListener);
		attentionImage.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		
		// Runs after the views are looked up, because it writes into them and sets the initial
		// following value that later clicks toggle.
		bindUserInfo();
		
		// A status of zero or less counts as no user to query, so no request is sent and the error
		// tip is shown.
		if(otherInfo != null && otherInfo.getInfo() != null && otherInfo.getInfo().getStatus() > 0)
		{
			noWishTips.setVisibility(View.VISIBLE);
			noWishTips.setText(R.string.ta_wish_activity_is_loading);
			// The loading tip stays until otherWishHandler hides it or replaces its text.
			WishApi.getOtherUserWishesList(TriangelApplication.mUserInfo.getAccountId(), otherInfo.getInfo().getStatus(), otherWishHandler);
		}
		else
		{
			noWishTips.setVisibility(View.VISIBLE);
			noWishTips.setText(R.string.ta_wish_activity_other_user_wish_error);
		}
	}
	
	/**
	 * Fills the header from otherInfo.getInfo() and returns early when either is null. Parts that
	 * are null, empty or not positive are skipped, and the layout's text is kept.
	 */
	private void bindUserInfo()
	{
		if(otherInfo == null || otherInfo.getInfo() == null)
		{
			return;
		}
		
		if(otherInfo.getInfo().getNickname() != null)
		{
			nicknameText.setText(otherInfo.getInfo().getNickname());
		}
		// Only the first entry of a comma-separated list is used, e.g. "a.jpg,b.jpg" gives
		// "a.jpg". An empty or missing value goes to the default photo.
		loadPhoto(otherInfo.getInfo().getPhotoUrl() != null ? otherInfo.getInfo().getPhotoUrl().split(",")[0] : null);
		
		// Sex 0 shows the women icon; any other value shows the man icon.
		if(otherInfo.getInfo().getSex() == 0)
		{
			sexImage.setImageResource(R.drawable.wish_detail_activity_sex_women_icon);
		}
		else
		{
			sexImage.setImageResource(R.drawable.wish_detail_activity_sex_man_icon);
		}
		
		// Each present part gets a two-space prefix. For example, age 25, height 170 and no
		// province or city give "  25  170CM".
		StringBuilder builder = new StringBuilder("");
		if(otherInfo.getInfo().getAge() > 0)
		{
			builder.append("  " + otherInfo.getInfo().getAge());
		}
		if(otherInfo.getInfo().getProvince() != null && !TextUtils.isEmpty(otherInfo.getInfo().getProvince()))
		{
			builder.append("  " + otherInfo.getInfo().getProvince());
		}
		
		if(otherInfo.getInfo().getHeight() > 0)
		{
			builder.append("  " + otherInfo.getInfo().getHeight() + "CM");
		}
		
		if(otherInfo.getInfo().getCity() != null && !TextUtils.isEmpty(otherInfo.getInfo().getCity()))
		{
			builder.append("  " + otherInfo.getInfo().getCity());
		}
		
		personInfoText.setText(builder.toString());
		
		if(otherInfo.getInfo().getSignature() != null && !TextUtils.isEmpty(otherInfo.getInfo().getSignature()))
		{
			signatureText.setText(otherInfo.getInfo().getSignature());
		}
		
		if(self)
		{
			attentionImage.setVisibility(View.INVISIBLE);
		}
		else
		{
			attentionImage.setVisibility(View.VISIBLE);
			// A type above zero is taken to mean the viewer already follows this user.
			following = otherInfo.getType()>0;
			attentionImage.setBackgroundResource(following?R.drawable.ta_wish_activity_already_attention_icon:R.drawable.ta_wish_activity_add_attention_icon);
		}
		
	}
	
	/**
	 * Loads url, or the bundled default picture when url is null or empty, into photoImage cropped
	 * to a circle. Both sizes use the height dimension, so the image is square before cropping.
	 */
	private void loadPhoto(String url)
	{
		if(url != null && !TextUtils.isEmpty(url))
		{
			Picasso.with(this)
			.load(url)
			.resizeDimen(R.dimen.ta_space_activity_photo_image_height, R.dimen.ta_space_activity_photo_image_height)
			.transform(new CircleTransform())
			.into(photoImage);
		}
		else
		{
			Picasso.with(this)
			.load(R.drawable.wish_photo_default)
			.resizeDimen(R.dimen.ta_space_activity_photo_image_height, R.dimen.ta_space_activity_photo_image_height)
			.transform(new CircleTransform())
			.into(photoImage);
		}
	}
	
	/**

	 * 友盟后台页的统计时间

	 */

	@Override
	protected void onPause() {

		super.onPause();
		// Pairs with the report in onResume so the analytics agent can time each visit to this
		// page.
		MobclickAgent.onPause(this);

	}

	/**

	 * 友盟后台页的统计时间

	 */

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);

	}

}
