/*
 * Shows the latest wishes as a list that loads one more page from the server each time the user
 * pulls up from its end. onCreate wires the pull-to-refresh list and, when online with a known
 * user id, requests the current page; each pull calls loadWishPage with the page field.
 * responseHandler parses each reply into the wishes list, which the adapter shares, and advances
 * page only when items arrive. Tapping a row opens WishDetailActivity with that item's content.
 */
package com.obsatix.mobile.triangel.wish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.model.Attachment;
import com.obsatix.mobile.triangel.adapter.LastestWishListAdapter;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.NetworkUtils;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.pulltorefresh.PullToRefreshListView;
import com.obsatix.mobile.triangel.pulltorefresh.library.PullMode;
import com.obsatix.mobile.triangel.pulltorefresh.library.OnRefreshListener;
import com.obsatix.mobile.triangel.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class LastestWishActivity extends BaseActivity implements OnItemClickListener {
	
	PullToRefreshListView listView = null;
	TextView loadingText = null;
	List<Attachment> wishes = new ArrayList<Attachment>();
	LastestWishListAdapter adapter = null;
	/**
	 * Next page to request, starting at 1; it is raised only after a non-empty reply, so a failed
	 * or empty fetch asks for the same page on the next pull.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lastest_wish_activity_layout);
		listView = (PullToRefreshListView) findViewById(R.id.lastest_wish_activity_listview);
		loadingText = (TextView) findViewById(R.id.lastest_wish_activity_is_loading);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadWishPage(page);
			}
		});
		listView.setMode(PullMode.PULL_FROM_END);
		listView.setOnItemClickListener(this);
		
		if(NetworkUtils.isNetworkAvailable(this)) {
			// Without a user id no request is made and the login screen opens instead.
			if(TriangelApplication.mUserInfo.getUserId() != null){
				loadingText.setVisibility(View.VISIBLE);
				loadWishPage(page);
			} else {
				NetworkUtils.redirectToLogin(this);
			}
		} else {
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText(R.string.network_error);
		}
	}
	
	final void loadWishPage(int page) {
		WishApi.getLatestWishes(TriangelApplication.mUserInfo.getUserId(), page, responseHandler);
	}
	
	/**
	 * A field initializer, so it exists before onCreate sends the first request; every page
	 * request reuses it.
	 */
	private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler(){

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2,
				Throwable arg3) {
			Logger.info("getLastestLabelWishHandler onFailure arg0 = " + arg0);
			Toast.makeText(LastestWishActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			// Ends the spinner so the user can pull again; page is unchanged, so the retry repeats
			// the same page.
			listView.onRefreshComplete();
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			Logger.info("getLastestLabelWishHandler onSuccess");
			List<Attachment> wishList = ResponseParser.parseHotWishes(LastestWishActivity.this, arg2);
			loadingText.setVisibility(View.INVISIBLE);
			if (wishList != null && wishList.size() > 0) {
				if (listView.getCurrentMode() == PullMode.PULL_FROM_START) {
					wishes.addAll(0, wishList);
				} else {
					wishes.addAll(wishList);
				}
				// The adapter is built on the first non-empty page over the same wishes list;
				// later pages only notify it.
				if(adapter==null){
					adapter = new LastestWishListAdapter(LastestWishActivity.this, wishes);
					listView.setAdapter(adapter);
				}else{
					adapter.setWishes(wishes);
					adapter.notifyDataSetChanged();
				}
				// Example: page 1 returns items, page becomes 2 and the next pull asks for 2; if
				// page 2 is empty, page stays 2.
				page++;
				listView.onRefreshComplete();
			} else {
				Toast.makeText(LastestWishActivity.this, R.string.lastest_wish_activity_is_no_more, Toast.LENGTH_SHORT).show();
				listView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.lastest_wish_activity_is_no_more));
				listView.onRefreshComplete();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Reads the item through the AdapterView's own adapter so the position matches that
		// adapter's rows; null items are ignored.
		if (arg0.getAdapter().getItem(arg2) != null) {
			Intent detailIntent = new Intent(LastestWishActivity.this, WishDetailActivity.class);
			detailIntent.putExtra("wishinfo", ((Attachment)arg0.getAdapter().getItem(arg2)).getContent());
			startActivity(detailIntent);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
