/*
 * Lists category metadata names as popup rows. The row at selectedIndex is shown in a highlight
 * text colour and the others in a content colour. A holder stored as the view tag spares repeat
 * view lookups.
 */
package com.obsatix.mobile.triangel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.api.model.CategoriesMetadata;

import java.util.List;

public class CategoriesPopupRightAdapter extends BaseAdapter {
	private Context context = null;
	private List<CategoriesMetadata> categories = null;
	/**
	 * Starts at 0, so the first row is highlighted from the outset. The setter does not trigger a
	 * redraw, so the list needs a rebind before a change shows.
	 */
	private int selectedIndex = 0;

	public CategoriesPopupRightAdapter(Context context,List<CategoriesMetadata> data) {
		this.context = context;
		this.categories = data;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * focus item
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LabelHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wish_location_popup_window_listitem, null);
			holder = new LabelHolder();
			holder.label = (TextView) convertView.findViewById(R.id.wish_location_popup_list_item_content);
			convertView.setTag(holder);
		} else {
			holder = (LabelHolder) convertView.getTag();
		}

		holder.label.setText(categories.get(position).getName());
		
		// Both branches set the text colour, so a recycled row never keeps the highlight of its
		// previous position.
		if (position == getSelectedIndex()) {
			holder.label.setTextColor(context.getResources().getColor(R.color.background_triangel_light));
		} else {
			holder.label.setTextColor(context.getResources().getColor(R.color.common_fontcolor_h4_content));
		}
		return convertView;
	}
}
