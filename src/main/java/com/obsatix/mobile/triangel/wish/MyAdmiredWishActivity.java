/*
 * Lists the wishes the current user has admired, fetched once from the server when the screen
 * opens. onCreate sets the title with the count passed in the intent and, if the network is up,
 * sends the request; responseHandler then either fills the list or shows the shared empty-tips
 * block. Tapping a row opens WishDetailActivity with the tapped wish taken from the wishes field,
 * which only the handler sets.
 */
package com.obsatix.mobile.triangel.wish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.adapter.AllWishListAdapter;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.NetworkUtils;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;

import java.util.List;

import org.apache.http.Header;

public class MyAdmiredWishActivity extends BaseActivity implements OnItemClickListener {
	
	ListView listView;
	/**
	 * Set only by onSuccess; it stays null until a reply parses, and onItemClick relies on that to
	 * ignore taps.
	 */
	List<Profile> wishes;
	private String title = "";
	AllWishListAdapter adapter = null;
	LinearLayout emptyTipsLayout = null;
	ImageView emptyTipsImage = null;
	TextView emptyTipsText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_wish_list_activity_layout);
		listView = (ListView) findViewById(R.id.all_wish_list_activity_listview);
		listView.setOnItemClickListener(this);
		emptyTipsLayout = (LinearLayout)findViewById(R.id.common_empty_tips_parent);
		emptyTipsImage = (ImageView)findViewById(R.id.common_empty_tips_image);
		emptyTipsText = (TextView)findViewById(R.id.common_empty_tips_text);
		title = getResources().getString(R.string.person_info_activity_list_item_admire);
		int total = getIntent().getIntExtra("total", 0);
		// The count comes from the caller's "total" extra, defaulting to 0; for total 4 the title
		// reads the admired label followed by "(4)".
		setTitle(title + "(" + total + ")");
		if (NetworkUtils.isNetworkAvailable(this)) {
			WishApi.getUserUpList(TriangelApplication.mUserInfo.getUserId(), responseHandler);
		} else {
			// Offline, no request is sent, and the empty-tips block shows the network error text
			// with its image hidden.
			emptyTipsLayout.setVisibility(View.VISIBLE);
			emptyTipsImage.setVisibility(View.INVISIBLE);
			emptyTipsText.setText(R.string.network_error);
		}
	}
	
	private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("admireWishHandler onFailure arg0 = " + arg0);
			emptyTipsLayout.setVisibility(View.VISIBLE);
			emptyTipsImage.setVisibility(View.INVISIBLE);
			emptyTipsText.setText(R.string.network_error);
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			wishes = ResponseParser.parseUserAllWishes(MyAdmiredWishActivity.this, arg2);
			// A null parse result and an empty list get the same empty-tips message with its image
			// shown; only a non-empty list gets an adapter.
			if (wishes != null) {
				if (wishes.size() > 0) {
					adapter = new AllWishListAdapter(MyAdmiredWishActivity.this, wishes);
					listView.setAdapter(adapter);
				} else {
					emptyTipsLayout.setVisibility(View.VISIBLE);
					emptyTipsImage.setVisibility(View.VISIBLE);
					emptyTipsText.setText(R.string.common_empty_admired_tips);
				}
			} else {
				emptyTipsLayout.setVisibility(View.VISIBLE);
				emptyTipsImage.setVisibility(View.VISIBLE);
				emptyTipsText.setText(R.string.common_empty_admired_tips);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (wishes != null && wishes.size() > 0) {
			Intent detailIntent = new Intent(MyAdmiredWishActivity.this, WishDetailActivity.class);
			// The row position indexes wishes directly, since the adapter is built over this same
			// list.
			detailIntent.putExtra("wishinfo", wishes.get(arg2));
			startActivity(detailIntent);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so the Umeng analytics agent sees when this screen
		// stops being visible.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
