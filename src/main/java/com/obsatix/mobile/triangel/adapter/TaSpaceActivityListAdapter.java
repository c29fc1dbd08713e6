/*
 * Shows a list of Profile wishes in the TaSpace layout: a cover image from the first tag, the
 * nickname, a like icon, and counts for visits, views and applicants. Tapping the image opens the
 * wish detail screen when a Session was supplied, and MyWishActivity otherwise. Tapping the like
 * icon flips the entry's points between 0 and 1 and adjusts its visits count and row text at once.
 * It then sends the new state through WishApi.upWish, whose reply goes to the shared
 * admireHandler.
 */
package com.obsatix.mobile.triangel.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.Session;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.NetworkUtils;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.wish.MyWishActivity;
import com.obsatix.mobile.triangel.wish.WishDetailActivity;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.util.TextUtils;

public class TaSpaceActivityListAdapter extends BaseAdapter {
	Context context = null;
	List<Profile> wishes = null;
	/**
	 * May be null; whether it is set decides which screen the image tap opens.
	 */
	Session userInfo = null;

	public TaSpaceActivityListAdapter(Context context, List<Profile> wishes, Session userInfo) {
		this.context = context;
		this.wishes = wishes;
		this.userInfo = userInfo;
	}

	@Override
	public int getCount() {
		return wishes.size();
	}

	@Override
	public Object getItem(int position) {
		return wishes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WishItemHolder holder;
		if (convertView == null) {
			holder = new WishItemHolder();
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.ta_space_activity_list_item_layout, null);

			holder.topSpace = (TextView) convertView.findViewById(R.id.ta_space_activity_top_space);
			holder.wishImage = (ImageView) convertView.findViewById(R.id.ta_space_activity_wish_image);
			holder.wishTitle = (TextView) convertView.findViewById(R.id.ta_space_activity_wish_title);
			holder.likeImage = (ImageView) convertView.findViewById(R.id.ta_space_activity_like_image);
			holder.viewNumber = (TextView) convertView.findViewById(R.id.ta_space_activity_view_number);
			holder.likeNumber = (TextView) convertView.findViewById(R.id.ta_space_activity_like_number);
			holder.applicantsNumber = (TextView) convertView.findViewById(R.id.ta_space_activity_applicants_number);
			convertView.setTag(holder);
		} else {
			holder = (WishItemHolder) convertView.getTag();
		}
		
		// Only the first row shows the top spacer; the else branch resets it because rows are
		// recycled.
		if (position == 0) {
			holder.topSpace.setVisibility(View.VISIBLE);
		} else {
			holder.topSpace.setVisibility(View.GONE);
		}
		// The first tag is used as the image URL only when the tags list exists and its first
		// entry is a non-empty string. Otherwise the default drawable is loaded, also square at
		// the wish image height.
		if (wishes.get(position).getTags() != null && wishes.get(position).getTags().size() > 0
				&& wishes.get(position).getTags().get(0) != null && !TextUtils.isEmpty(wishes.get(position).getTags().get(0))) {
			// 设置wish图像
			Picasso.with(context).load(wishes.get(position).getTags().get(0))
					.placeholder(R.drawable.main_activity_recommend_default)
					.resizeDimen(R.dimen.ta_space_activity_wish_image_height, R.dimen.ta_space_activity_wish_image_height)
					.into(holder.wishImage);
		} else {
			Picasso.with(context).load(R.drawable.main_activity_recommend_default)
					.resizeDimen(R.dimen.ta_space_activity_wish_image_height, R.dimen.ta_space_activity_wish_image_height)
					.into(holder.wishImage);
		}

		// 设置wish标题
		NetworkUtils.setText(context, wishes.get(position).getNickname(), holder.wishTitle);

		// Points 1 shows the pressed heart; any other value shows the plain one.
		if (wishes.get(position).getPoints() == 1) {
			holder.likeImage.setImageResource(R.drawable.main_activity_admired_icon_pressed);
		} else {
			holder.likeImage.setImageResource(R.drawable.main_activity_admired_icon);
		}

		// The like counter shows visits, not a separate like count; appending "" makes a String,
		// so setText does not take the number as a resource id.
		holder.likeNumber.setText("" + wishes.get(position).getVisits());
		holder.viewNumber.setText("" + wishes.get(position).getViews());
		holder.applicantsNumber.setText("" + wishes.get(position).getApplicants());

		// 设置喜欢的事件
		final WishItemHolder clickedHolder = holder;
		// Listeners are set again on every getView, so a recycled row's handlers use the current
		// position; clickedHolder lets the like handler update this row's counter.
		holder.wishImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userInfo != null) {
					Intent intent = new Intent(context, WishDetailActivity.class);
					intent.putExtra("wishinfo", wishes.get(position));
					intent.putExtra("userinfo", userInfo);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, MyWishActivity.class);
					intent.putExtra("wishinfo", wishes.get(position));
					context.startActivity(intent);
				}
			}
		});

		holder.likeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int visits = wishes.get(position).getVisits();
				// Liking: visits 4 with points 0 becomes visits 5 and points 1.
				if (wishes.get(position).getPoints() == 0) {// 把心点亮
					wishes.get(position).setVisits(visits + 1);
					wishes.get(position).setPoints(1);
					((ImageView) v).setImageResource(R.drawable.main_activity_admired_icon_pressed);
				} else { // 把心点破
					// Unliking never drops visits below zero: 5 becomes 4, but 0 stays 0.
					if (visits > 0) {
						wishes.get(position).setVisits(visits - 1);
					} else {
						wishes.get(position).setVisits(visits);
					}
					wishes.get(position).setPoints(0);
					((ImageView) v).setImageResource(R.drawable.main_activity_admired_icon);
				}
				// The count and icon change before the request is sent, so the row updates without
				// waiting for the server.
				clickedHolder.likeNumber.setText("" + wishes.get(position).getVisits());

				// Sends the current user's id from TriangelApplication.mUserInfo, the wish id as a
				// string and the new points value.
				WishApi.upWish(TriangelApplication.mUserInfo.getId(), wishes.get(position).getId() + "",
						wishes.get(position).getPoints(), admireHandler);
			}
		});

		return convertView;
	}

	/**
	 * One handler instance is shared by every like request from this adapter.
	 */
	TextHttpResponseHandler admireHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			// Logs the status code and shows a short network error toast.
			Logger.info("TaWishActivityListAdapter mAdmireWishHandler onFailure arg0 = " + arg0);
			Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT ).show();
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			// Hands the response body, together with the context, to
			// ResponseParser.parseAdmireWishResult.
			ResponseParser.parseAdmireWishResult(context, arg2);
		}
	};
}
