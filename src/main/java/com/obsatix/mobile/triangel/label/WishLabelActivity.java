/*
 * Shows the wishes filed under one label. onCreate reads the label from the launching intent, uses
 * it as the title, and asks WishApi for the first page of that label's list, with responseHandler
 * as the callback. On success the parsed ProfileList is stored in wishList and shown through a new
 * WishLabelListAdapter. An empty or unparsable reply, like a failed request, only shows an error
 * toast. itemClickListener reads the same wishList to open a screen for the tapped entry, so taps
 * do nothing until a non-empty list has arrived.
 */
package com.obsatix.mobile.triangel.label;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.adapter.WishLabelListAdapter;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.ProfileList;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.wish.MyWishActivity;
import com.obsatix.mobile.triangel.wish.WishDetailActivity;

import org.apache.http.Header;

public class WishLabelActivity extends BaseActivity {
	ListView listView = null;
	ProfileList wishList = null;
	WishLabelListAdapter adapter = null;
	/**
	 * Page number sent with the request. It starts at 1 and nothing here changes it, so only the
	 * first page is fetched.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String label = getIntent().getStringExtra("label");
		setTitle(label);
		setContentView(R.layout.wish_label_activity_layout);
		
		listView = (ListView) findViewById(R.id.wish_label_activity_listview);
		listView.setOnItemClickListener(itemClickListener);
		// Reads TriangelApplication.mUserInfo without a null check, unlike the click listener, so
		// a user info object must exist before this screen opens.
		WishApi.getMarksList(TriangelApplication.mUserInfo.getUserId(), label, page, responseHandler);
	}
	
	private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
		
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("mGetWishListOfLabelHandler onFailure arg0 = " + arg0);
			Toast.makeText(
					WishLabelActivity.this, 
					R.string.wish_label_activity_error, 
					Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, String content) {
			wishList = ResponseParser.getWishListOfLabel(WishLabelActivity.this, content);
			
			// An adapter is set only when at least one profile came back. Otherwise the list keeps
			// no adapter and the user sees the same toast as on a network failure.
			if (wishList != null && wishList.getProfiles() != null && wishList.getProfiles().size() > 0) {
				adapter = new WishLabelListAdapter(WishLabelActivity.this, wishList.getProfiles());
				listView.setAdapter(adapter);
			} else {
				Toast.makeText(
						WishLabelActivity.this, 
						R.string.wish_label_activity_error, 
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (wishList != null && wishList.getProfiles() != null && wishList.getProfiles().size() > 0 
					&& TriangelApplication.mUserInfo != null && TriangelApplication.mUserInfo.getStatus() > 0) {
				// position indexes wishList's profiles directly, which matches the rows because
				// the adapter was built from that same list.
				Profile profile = wishList.getProfiles().get(position);
				// When the current user's status value equals the profile's author id, the
				// own-wish screen opens; any other value opens the detail screen. Both receive the
				// profile under the extra key "wishinfo".
				if (TriangelApplication.mUserInfo.getStatus() == profile.getAuthorId()) {
					Intent intent = new Intent(WishLabelActivity.this, MyWishActivity.class);
					intent.putExtra("wishinfo", profile);
					startActivity(intent);
				} else {
					Intent intent = new Intent(WishLabelActivity.this, WishDetailActivity.class);
					intent.putExtra("wishinfo", profile);
					startActivity(intent);
				}
			}
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session tracking: each pause report here is paired with the resume report in
		// onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
