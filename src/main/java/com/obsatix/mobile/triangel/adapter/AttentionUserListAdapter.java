/*
 * Lists users from Session records with a rounded avatar, nickname, age and location, and a sex
 * icon. When attention is enabled, each row also gets a follow button. Pressing it marks the row
 * followed in the view and in the Session at once, then sends a follow request whose reply goes to
 * the shared followHandler. A Session state of 1 draws the button as already followed.
 */
package com.obsatix.mobile.triangel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.model.Session;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.widget.RoundedCornerTransformation;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.util.TextUtils;

public class AttentionUserListAdapter extends BaseAdapter {

	Context context = null;
	List<Session> users = null;
	/**
	 * False by default, so getView leaves the follow button's text, background and enabled flag
	 * untouched until setAttentionEnabled(true) is called.
	 */
	private boolean attentionEnabled = false;

	public boolean isAttentionEnabled() {
		return attentionEnabled;
	}

	public void setAttentionEnabled(boolean attentionEnabled) {
		this.attentionEnabled = attentionEnabled;
	}

	public AttentionUserListAdapter(Context context, List<Session> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int idx, View convertView, ViewGroup parent) {
		ImageInfoHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.attention_user_list_item_layout, null);

			holder = new ImageInfoHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.attention_list_activity_item_photo);
			holder.title = (TextView) convertView
					.findViewById(R.id.attention_list_activity_item_title);
			holder.info = (TextView) convertView
					.findViewById(R.id.attention_list_activity_item_info);
			holder.sexIcon = (ImageView) convertView
					.findViewById(R.id.attention_list_activity_sex_drawable);
			holder.attentionState = (TextView) convertView
					.findViewById(R.id.applicants_list_activity_attention_state);
			convertView.setTag(holder);
		} else {
			holder = (ImageInfoHolder) convertView.getTag();
		}
		
		// A null or empty avatar URL falls back to the default drawable, so a recycled row always
		// gets a fresh image.
		if(users.get(idx).getInfo().getAvatar() != null && !TextUtils.isEmpty(users.get(idx).getInfo().getAvatar())){
			Picasso.with(context)
			.load(users.get(idx).getInfo().getAvatar())
			.resizeDimen(R.dimen.applicants_list_activity_photo_width,
					R.dimen.applicants_list_activity_photo_width)
			.transform(new RoundedCornerTransformation(8, 2)).into(holder.image);
		} else {
			Picasso.with(context)
			.load(R.drawable.wish_photo_default)
			.resizeDimen(R.dimen.applicants_list_activity_photo_width,
					R.dimen.applicants_list_activity_photo_width)
			.transform(new RoundedCornerTransformation(8, 2)).into(holder.image);
		}
		
		holder.title.setText(users.get(idx).getInfo().getNickname());
		String address = users.get(idx).getInfo().getLocation();
		// Age 30 with location L shows "30,L"; without a location it shows "30".
		if(address != null && !TextUtils.isEmpty(address)){
			holder.info.setText(users.get(idx).getInfo().getAge()
					+ ","
					+ users.get(idx).getInfo().getLocation());
		} else{
			holder.info.setText("" + users.get(idx).getInfo().getAge());
		}
	
		// Sex code 1 selects the male icon; any other value selects the female one.
		if (users.get(idx).getInfo().getSex()== 1) {
			holder.sexIcon
					.setImageResource(R.drawable.wish_detail_activity_sex_man_icon);
		} else {
			holder.sexIcon
					.setImageResource(R.drawable.wish_detail_activity_sex_women_icon);
		}
		
		// 是否显示关注按钮
		if (isAttentionEnabled()) {
			if (users.get(idx).getState() == 1) {
				holder.attentionState
						.setText(R.string.person_info_activity_of_already_attention);
				holder.attentionState
						.setBackgroundResource(R.drawable.applicants_list_activity_already_attention_shape);
				// Disabled so a followed user cannot trigger a second request from this row.
				holder.attentionState.setEnabled(false);
			} else {
				holder.attentionState
						.setText(R.string.person_info_activity_of_number_attention);
				holder.attentionState
						.setBackgroundResource(R.drawable.applicants_list_activity_attention_shape);
				holder.attentionState.setEnabled(true);
				// Final copy captured so the click updates the holder this row was bound with.
				final ImageInfoHolder clickedHolder = holder;
				holder.attentionState
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 点击关注按钮的状态变化
							clickedHolder.attentionState.setText(R.string.person_info_activity_of_already_attention);
							clickedHolder.attentionState.setBackgroundResource(R.drawable.applicants_list_activity_already_attention_shape);
							clickedHolder.attentionState.setEnabled(false);
							// Storing state 1 in the Session makes later binds of this position
							// draw the followed look, even before the server replies.
							users.get(idx).setState(1);
							// 关注用户的请求
							WishApi.followUser(TriangelApplication.mUserInfo.getToken(), users.get(idx).getInfo().getStatus(), 1, followHandler);
						}
					});
			}
		}

		return convertView;
	}
	
    /**
     * One handler is shared by every row and holds no row reference. Its success branch hands the
     * raw reply to ResponseParser together with the adapter's context.
     */
    TextHttpResponseHandler followHandler = new TextHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			ResponseParser.parseFollowUserResult(context, responseString);
		}

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Logger.info("AttentionUserListAdapter mFollowUserHandler onFailure arg0 = " + statusCode);
			// Any failed request shows the network-error toast, whatever status code came back.
			Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    };

}
