/*
 * Binds a list of Profile wishes to rows of the wish label list: a square image from the first
 * tag, the nickname as title, and the views, visits and applicants counts. Rows are reused through
 * a WishLabelHolder stored as the view tag.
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
import com.obsatix.mobile.triangel.model.Profile;

import java.util.List;

import org.apache.http.util.TextUtils;

public class WishLabelListAdapter extends BaseAdapter {
	private Context context = null;
	private List<Profile> wishes = null;

	public WishLabelListAdapter(Context context, List<Profile> wishes) {
		super();
		this.context = context;
		this.wishes = wishes;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		WishLabelHolder holder = null;
		if (convertView == null) {
			// Inflating with the parent and false applies the parent's layout params without
			// attaching the row, which the list does itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.wish_label_activity_list_item, parent, false);
			holder = new WishLabelHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.wish_label_activity_list_image);
			holder.title = (TextView) convertView.findViewById(R.id.wish_label_activity_title);
			holder.uvNumber = (TextView) convertView.findViewById(R.id.wish_label_activity_uv_number_text);
			holder.applyNumber = (TextView) convertView.findViewById(R.id.wish_label_activity_apply_number_text);
			holder.admiredNumber = (TextView) convertView.findViewById(R.id.wish_label_activity_admired_number_text);
			convertView.setTag(holder);
		} else {
			holder = (WishLabelHolder) convertView.getTag();
		}
		// The first tag serves as the image URL only if it exists and is non-empty. Otherwise the
		// preview drawable is loaded at the same square size, which also replaces any image left
		// from a recycled row.
		if (wishes.get(position).getTags() != null && wishes.get(position).getTags().size() > 0
				&& wishes.get(position).getTags().get(0) != null && !TextUtils.isEmpty(wishes.get(position).getTags().get(0))) {

			Picasso.with(context).load(wishes.get(position).getTags().get(0))
					.resizeDimen(R.dimen.main_activity_round_image_height, R.dimen.main_activity_round_image_height)
					.into(holder.image);

		} else {
			Picasso.with(context).load(R.drawable.announce_activity_wish_preview)
					.resizeDimen(R.dimen.main_activity_round_image_height, R.dimen.main_activity_round_image_height)
					.into(holder.image);

		}

		holder.title.setText(wishes.get(position).getNickname());
		// Appending "" turns each count into a String, so setText shows the number instead of
		// treating an int as a resource id. The admired counter shows visits.
		holder.uvNumber.setText(wishes.get(position).getViews() + "");
		holder.admiredNumber.setText(wishes.get(position).getVisits() + "");
		holder.applyNumber.setText(wishes.get(position).getApplicants() + "");
		return convertView;
	}

}
