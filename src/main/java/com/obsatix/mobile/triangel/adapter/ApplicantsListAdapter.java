/*
 * Renders applicant rows from the target of each WishItem. Each row shows a circular avatar,
 * nickname, age with optional location, a sex icon and an apply-state label. Tapping the avatar
 * passes the row position to the listener set with setCallback. With no listener set, the tap does
 * nothing. Row views are reused through a holder stored as the view tag.
 */
package com.obsatix.mobile.triangel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.model.WishItem;
import com.obsatix.mobile.triangel.widget.CircleTransform;

import java.util.List;

import org.apache.http.util.TextUtils;

public class ApplicantsListAdapter extends BaseAdapter {

	private Context context;
	private List<WishItem> applicants;
	/**
	 * Labels indexed by apply state, loaded once from resources in the constructor.
	 */
	private String[] stateNames = null;

	/**
	 * Stays null until setCallback is called, and each click checks it.
	 */
	OnPositionSelectedListener callback = null;

	public ApplicantsListAdapter(Context context, List<WishItem> applicants) {
		this.context = context;
		this.applicants = applicants;
		this.stateNames = context.getResources().getStringArray(
				R.array.applicants_list_activity_state_array);
	}

	public void setCallback(OnPositionSelectedListener callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return applicants.size();
	}

	@Override
	public Object getItem(int position) {
		return applicants.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageCardHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.attention_user_list_item_layout, null);

			holder = new ImageCardHolder();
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
			holder = (ImageCardHolder) convertView.getTag();
		}
		// A new listener is attached on every bind. It replaces the one from the view's earlier
		// position, so a recycled row reports its current position.
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null)
					callback.onPositionSelected(position);
			}
		});
		// A null or empty avatar URL falls back to the default drawable. The placeholder shows
		// while a remote avatar loads.
		if (applicants.get(position).getTarget().getAvatar() != null
				&& !TextUtils.isEmpty(applicants.get(position).getTarget()
						.getAvatar())) {
			Picasso.with(context)
					.load(applicants.get(position).getTarget().getAvatar())
					.placeholder(R.drawable.wish_photo_default)
					.resizeDimen(R.dimen.applicants_list_activity_photo_width,
							R.dimen.applicants_list_activity_photo_width)
					.transform(new CircleTransform()).into(holder.image);
		} else {
			Picasso.with(context)
					.load(R.drawable.wish_photo_default)
					.resizeDimen(R.dimen.applicants_list_activity_photo_width,
							R.dimen.applicants_list_activity_photo_width)
					.transform(new CircleTransform()).into(holder.image);
		}

		holder.title.setText(applicants.get(position).getTarget().getNickname());
		String address = applicants.get(position).getTarget().getLocation();
		// Age 25 with location L shows "25,L"; with a null or empty location it shows just "25".
		if (address != null && !TextUtils.isEmpty(address)) {
			holder.info.setText(applicants.get(position).getTarget().getAge()
					+ ","
					+ applicants.get(position).getTarget().getLocation());
		} else {
			holder.info.setText(applicants.get(position).getTarget().getAge() + "");
		}

		// Sex code 1 shows the male icon; every other value, including 0, shows the female icon.
		if (applicants.get(position).getTarget().getSex() == 1) {
			holder.sexIcon
					.setImageResource(R.drawable.wish_detail_activity_sex_man_icon);
		} else {
			holder.sexIcon
					.setImageResource(R.drawable.wish_detail_activity_sex_women_icon);
		}

		// getApplyState indexes the state array directly. It must be from 0 to the array length minus
		// 1, or this throws ArrayIndexOutOfBoundsException.
		holder.attentionState.setText(stateNames[applicants.get(position).getApplyState()]);
		return convertView;
	}
}
