/*
 * Fills a list of wish rows with an image, nickname, creation time and state label. Each row view
 * stores its child views in a holder kept as its tag, so a recycled row skips the lookups. Every
 * field is rewritten on each bind, so a reused row shows nothing from its previous position.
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
import com.obsatix.mobile.triangel.widget.RoundedCornerTransformation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * Wish rows built from Profile records, with the state label picked from a string array by getState.
 */
public class AllWishListAdapter extends BaseAdapter {

	private Context context;
	private List<Profile> wishes;
	private String[] stateNames;
	/**
	 * One formatter, built in the constructor, serves every row and shows the time to the minute.
	 */
	private SimpleDateFormat dateFormat;

	public AllWishListAdapter(Context context, List<Profile> wishes) {
		this.context = context;
		this.wishes = wishes;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		this.stateNames = context.getResources().getStringArray(
				R.array.all_wish_list_activity_state_array);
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
		// Ids are plain positions, so they shift whenever the list changes order or size.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageTextHolder holder = null;
		// A fresh row inflates the layout and runs findViewById once; a recycled row reads the
		// same holder back from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.all_wish_list_activity_item_layout, null);

			holder = new ImageTextHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.all_wish_list_activity_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.all_wish_list_activity_title_text);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.all_wish_list_activity_date_text);
			holder.detail = (TextView) convertView
					.findViewById(R.id.all_wish_list_activity_state_text);
			convertView.setTag(holder);
		} else {
			holder = (ImageTextHolder) convertView.getTag();
		}

		// The first tag is loaded as the image URL. A null or empty tag list, or a null or empty
		// first entry, falls back to a bundled drawable. Both branches load into the image view so
		// a recycled row never keeps an earlier picture.
		if (wishes.get(position).getTags() != null
				&& wishes.get(position).getTags().size() > 0
				&& wishes.get(position).getTags().get(0) != null
				&& !TextUtils.isEmpty(wishes.get(position).getTags().get(0))) {
			Picasso.with(context)
					.load(wishes.get(position).getTags().get(0))
					.resizeDimen(R.dimen.all_wish_list_activity_image_height,
							R.dimen.all_wish_list_activity_image_height)
					.transform(new RoundedCornerTransformation(8, 2))
					.into(holder.image);
		} else {
			Picasso.with(context)
					.load(R.drawable.announce_activity_wish_preview)
					.resizeDimen(R.dimen.all_wish_list_activity_image_height,
							R.dimen.all_wish_list_activity_image_height)
					.transform(new RoundedCornerTransformation(8, 2))
					.into(holder.image);
		}

		holder.title.setText(wishes.get(position).getNickname());
		Date date = new Date();
		// The creation time is read as seconds and multiplied by 1000 to give the milliseconds
		// Date expects, e.g. 1500 becomes 1500000. The long multiplier keeps the product in long
		// range.
		date.setTime(Long.valueOf(wishes.get(position).getCreateTime()) * 1000L);

		holder.subtitle.setText(dateFormat.format(date));
		// Only states inside the array's bounds are written. Any other value empties the text.
		if (wishes.get(position).getState() >= 0
				&& wishes.get(position).getState() < stateNames.length)
			holder.detail.setText(stateNames[wishes.get(position).getState()]);
		else
			holder.detail.setText("");
		return convertView;
	}
}
