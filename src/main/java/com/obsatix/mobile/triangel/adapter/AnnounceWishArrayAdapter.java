/*
 * Shows strings as single-line rows and colours the row at selectedIndex apart from the rest. The
 * three int fields use -1 to mean unset, and the setters do not redraw the list, so changes show
 * only on the next bind.
 */
package com.obsatix.mobile.triangel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsatix.mobile.triangel.R;

import java.util.List;

public class AnnounceWishArrayAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;

	/**
	 * At -1 no row counts as selected, so every row takes the normal colour.
	 */
	private int selectedIndex = -1;
	/**
	 * A colour int of -1 is opaque white, so passing white here is treated as unset.
	 */
	private int normalColor = -1;
	private int selectedColor = -1;

	public AnnounceWishArrayAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * for default listView item normal color.
	 */
	public void setNormalColor(int normalColor) {
		this.normalColor = normalColor;
	}

	/**
	 * for default listView item selected color.
	 */
	public void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			TitleHolder holder = new TitleHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.announce_activity_theme_list_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.announce_wish_theme);
			convertView.setTag(holder);
		}

		// Read back for both fresh and recycled rows, since the fresh branch has just stored the
		// holder.
		TitleHolder holders = (TitleHolder) convertView.getTag();
		holders.title.setText(items.get(position));

		// When the matching colour is unset, setTextColor is skipped, so a recycled row keeps
		// whatever colour it had before.
		if (selectedIndex == -1 || position != selectedIndex) {
			if (normalColor != -1) {
				holders.title.setTextColor(normalColor);
			}
		} else {
			if (selectedColor != -1) {
				holders.title.setTextColor(selectedColor);
			}
		}
		return convertView;
	}
}
