/*
 * Lists category names from response records as popup rows. The row at selectedIndex gets a white
 * background and the others a line colour. Row views are reused through a holder kept as their
 * tag.
 */
package com.obsatix.mobile.triangel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.api.model.CategoriesMetadataResponse;

import java.util.List;

public class CategoriesPopupLeftAdapter extends BaseAdapter {
	private Context context = null;
	private List<CategoriesMetadataResponse> categories = null;
	/**
	 * Starts at 0, so the first row is highlighted until setSelectedIndex is called. The setter
	 * does not redraw, so a new highlight appears only on the next bind.
	 */
	private int selectedIndex = 0;

	public CategoriesPopupLeftAdapter(Context context,List<CategoriesMetadataResponse> data) {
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
		CaptionHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wish_location_popup_window_listitem, null);
			holder = new CaptionHolder();
			holder.caption = (TextView) convertView.findViewById(R.id.wish_location_popup_list_item_content);
			convertView.setTag(holder);
		} else {
			holder = (CaptionHolder) convertView.getTag();
		}

		holder.caption.setText(categories.get(position).getName());
		
		// Both branches set the background, so a recycled row drops the highlight from its earlier
		// position.
		if (position == getSelectedIndex()) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.triangel_color_white));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.wish_detail_apply_text_line_color));
		}
		return convertView;
	}
}
