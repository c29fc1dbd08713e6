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
 * Lists the users the current user follows. Only page 1 is requested, and the title count comes
 * from the caller, not from the response.
 */
public class AttentionUserListActivity extends BaseActivity {

	ListView listView = null;
	List<Session> users = null;
	AttentionUserListAdapter adapter = null;
	
	LinearLayout emptyTipsParent = null;
	ImageView emptyImage = null;
	TextView emptyText = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String title = getResources().getString(R.string.person_info_activity_of_number_attention);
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
			WishApi.getFollowList(TriangelApplication.mUserInfo.getId(),
					1, responseHandler);
		} else {
			emptyTipsParent.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
			emptyText.setText(R.string.network_error);
		}
	}
	
	private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() { 
		@Override  
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("attentionUserListHandler onFailure arg0 = " + arg0);
			
			emptyTipsParent.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
			emptyText.setText(R.string.network_error);
			
		} 
		@Override  
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			// users stays null until a successful parse. The list only gets an adapter when it is
			// non-empty, so clicks can only reach a filled list.
			users = ResponseParser.parseAttentionList(AttentionUserListActivity.this, arg2);
			
			if (users != null) {
				if (users.size() > 0) {
					adapter = new AttentionUserListAdapter(AttentionUserListActivity.this, users);
					// Follow controls are off in this list, unlike the fans list, which shares the
					// adapter and layout.
					adapter.setAttentionEnabled(false);
					listView.setAdapter(adapter);
				} else {
					emptyTipsParent.setVisibility(View.VISIBLE);
					emptyImage.setVisibility(View.GONE);
					emptyText.setText(R.string.common_empty_attention_tips);
				}
			} else {
				emptyTipsParent.setVisibility(View.VISIBLE);
				emptyImage.setVisibility(View.GONE);
				emptyText.setText(R.string.common_empty_attention_tips);
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(AttentionUserListActivity.this, TaSpaceActivity.class);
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
