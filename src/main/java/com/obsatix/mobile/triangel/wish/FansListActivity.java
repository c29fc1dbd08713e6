package com.obsatix.mobile.triangel.wish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.adapter.AttentionUserListAdapter;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.model.Session;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.NetworkUtils;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;

import org.apache.http.Header;

import java.io.Serializable;
import java.util.List;

/**
 * Lists the current user's fans, using the same layout and adapter as the followed-users list.
 * Only page 1 is requested, and the title count comes from the caller.
 */
public class FansListActivity extends BaseActivity {

	ListView listView = null;
	List<Session> users = null;
	AttentionUserListAdapter adapter = null;
	
	LinearLayout emptyTipsParent = null;
	ImageView emptyImage = null;
	TextView emptyText = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String title = getResources().getString(R.string.person_info_activity_of_number_fans);
		// Falls back to 0 when the caller passes no "total", so the title ends in "(0)".
		int total = getIntent().getIntExtra("total", 0);
		title += "(" + total + ")";
		setTitle(title);
		
		setContentView(R.layout.attention_user_list_activity_layout);
		
		listView = (ListView) findViewById(R.id.common_list_activity_listview);
		listView.setOnItemClickListener(itemClickListener);
		
		emptyTipsParent = (LinearLayout) findViewById(R.id.common_empty_tips_parent);
		emptyImage = (ImageView) findViewById(R.id.common_empty_tips_image);
		emptyText = (TextView) findViewById(R.id.common_empty_tips_text);
		
		// With no network no request is sent. The empty tips show the network error with the image
		// hidden.
		if (NetworkUtils.isNetworkAvailable(this)) {
			// Unlike the followed-users request, this one also passes the user's own id.
			WishApi.getFollowerList(TriangelApplication.mUserInfo.getStatus(), 
					TriangelApplication.mUserInfo.getId(), 1, responseHandler);
		} else {
			emptyTipsParent.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
			emptyText.setText(R.string.network_error);
		}
	}
	
	private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() { 
		@Override  
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("fansListHandler onFailure arg0 = " + arg0);
			
			emptyTipsParent.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
			emptyText.setText(R.string.network_error);
			
		} 
		@Override  
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			Logger.info("fansListHandler onSuccess");
			
			// users stays null until a successful parse. The list only gets an adapter when it is
			// non-empty, so clicks can only reach a filled list.
			users = ResponseParser.parseAttentionList(FansListActivity.this, arg2);
			
			if (users != null) {
				if (users.size() > 0) {
					adapter = new AttentionUserListAdapter(FansListActivity.this, users);
					// Follow controls are on here and off in the followed-users list. This flag is
					// the main behavioural difference between the two screens.
					adapter.setAttentionEnabled(true);
					listView.setAdapter(adapter);
				} else {
					emptyTipsParent.setVisibility(View.VISIBLE);
					emptyImage.setVisibility(View.GONE);
					emptyText.setText(R.string.common_empty_fans_tips);
				}
			} else {
				emptyTipsParent.setVisibility(View.VISIBLE);
				emptyImage.setVisibility(View.GONE);
				emptyText.setText(R.string.common_empty_fans_tips);
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(FansListActivity.this, TaSpaceActivity.class);
			// position indexes users directly because the adapter was built from this same list.
			intent.putExtra("otherinfo", (Serializable) users.get(position));
			startActivity(intent);
		}
	};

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
