/*
 * Shows a pageable list of hot wishes, fetched through WishApi.getUpChart for the signed-in user.
 * onCreate sets the pull-to-refresh list to pull from the end and loads page 1. It redirects to
 * login when there is no user id, and shows the network error when offline. Each pull loads the
 * current page; wishHandler merges the results into the shared wishes list, creates the adapter on
 * the first data, and advances page only after a non-empty result. A failed or empty load is
 * therefore retried with the same page on the next pull. Tapping a row opens the wish detail.
 */
package com.obsatix.mobile.triangel.wish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.adapter.LastestWishListAdapter;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.model.Attachment;
import com.obsatix.mobile.triangel.pulltorefresh.PullToRefreshListView;
import com.obsatix.mobile.triangel.pulltorefresh.library.OnRefreshListener;
import com.obsatix.mobile.triangel.pulltorefresh.library.PullMode;
import com.obsatix.mobile.triangel.pulltorefresh.library.PullToRefreshBase;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.NetworkUtils;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public class HotWishActivity extends BaseActivity implements AdapterView.OnItemClickListener  {

	PullToRefreshListView listView = null;
	TextView loadingText = null;
	/**
	 * This is the one list the adapter is built on; each later page is added to it and passed back
	 * through setWishes.
	 */
	List<Attachment> wishes = new ArrayList<Attachment>();
	
	LastestWishListAdapter adapter = null;
	
	/**
	 * The next page to request, starting at 1 and increased only in onSuccess when data arrives.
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
				// Passes the page field; loadWishPage's parameter of the same name shadows it
				// inside that method.
				loadWishPage(page);
			}
		});

		listView.setMode(PullMode.PULL_FROM_END);
		listView.setOnItemClickListener(this);
		
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (TriangelApplication.mUserInfo.getId() != null) {
				loadingText.setVisibility(View.VISIBLE);
				loadWishPage(page);
			} else {
				// Without a user id nothing is loaded, and this code does not make the loading
				// text visible.
				NetworkUtils.redirectToLogin(this);
			}
		} else {
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText(R.string.network_error);
		}
	}
	
	final void loadWishPage(int page) {
		WishApi.getUpChart(TriangelApplication.mUserInfo.getId(), page, wishHandler);
	}
	
	private TextHttpResponseHandler wishHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("HotWishActivity getHotWishHandler onFailure arg0 = " + arg0);
			Toast.makeText(HotWishActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			// onRefreshComplete is called on every outcome, so the pull indicator resets after
			// each request.
			listView.onRefreshComplete();
		}
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			Logger.info("HotWishActivity getHotWishHandler onSuccess");
			List<Attachment> attachments = ResponseParser.parseHotWishes(HotWishActivity.this, arg2);
			// A null or empty page is treated as the end of the list. page stays put, the loading
			// text goes and the refreshing label switches to the no-more text.
			if (attachments != null && attachments.size() > 0) {
				// Results from a pull at the start are inserted at index 0; all others are
				// appended at the end.
				if (listView.getCurrentMode() == PullMode.PULL_FROM_START) {
					wishes.addAll(0, attachments);
				} else {
					wishes.addAll(attachments);
				}
				// The loading text is hidden only when the first adapter is created; later pages
				// just refresh the existing adapter.
				if (adapter == null) {
					adapter = new LastestWishListAdapter(HotWishActivity.this, wishes);
					listView.setAdapter(adapter);
					loadingText.setVisibility(View.INVISIBLE);
				} else {
					adapter.setWishes(wishes);
					adapter.notifyDataSetChanged();
				}
				
				// For example, after pages 1 and 2 load with data, page is 3; an empty answer to
				// page 3 leaves it at 3.
				page++;
				
				listView.onRefreshComplete();
			} else {
				loadingText.setVisibility(View.INVISIBLE);
				Toast.makeText(HotWishActivity.this, R.string.lastest_wish_activity_is_no_more, Toast.LENGTH_SHORT).show();
				listView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.lastest_wish_activity_is_no_more));
				listView.onRefreshComplete();
			}
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The item is taken from the view's own adapter at this position rather than from wishes,
		// and a null item is ignored. Its content string goes to the detail screen as "wishinfo".
		Object item = arg0.getAdapter().getItem(arg2);
		if (item != null) {
			Intent intent = new Intent(this, WishDetailActivity.class);
			Attachment wish = (Attachment) arg0.getAdapter().getItem(arg2);
			intent.putExtra("wishinfo", wish.getContent());
			startActivity(intent);
		}
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    // Reports the screen leaving the foreground to the analytics agent, paired with onResume.
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
}
