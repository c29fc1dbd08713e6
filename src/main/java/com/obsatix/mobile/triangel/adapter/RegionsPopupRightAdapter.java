/*
 * Puts a list of strings into rows inflated from the location popup item layout, and reuses each
 * row's ItemTextHolder through the view tag. One position is drawn in the light highlight color
 * and every other row in the content color. That position is held in selectedPosition and starts
 * at 0.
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

public class RegionsPopupRightAdapter extends BaseAdapter {

	private Context context = null;
	private List<String> items = null;
	private int selectedPosition = 0;
	
	
	public int getSelectedPosition() {
		return selectedPosition;
	}


	/**
	 * Only stores the index; the list is not redrawn until the caller triggers a refresh such as
	 * notifyDataSetChanged.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}


	public RegionsPopupRightAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}
	
	
	@Override
	public int getCount() {
		// Returns 0 for a null list as well as an empty one, so the popup shows no rows instead of
		// failing.
		return items != null && items.size() > 0 ? items.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ItemTextHolder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wish_location_popup_window_listitem, null);
			holder = new ItemTextHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.wish_location_popup_list_item_content);
			convertView.setTag(holder);
		}else {
			holder = (ItemTextHolder) convertView.getTag();
		}
		
		
		holder.nameText.setText(items.get(position));
		
		// Both branches set a color because a recycled row may still carry the highlight from an
		// earlier position.
		if(position == getSelectedPosition()) {
			holder.nameText.setTextColor(context.getResources().getColor(R.color.background_triangel_light));
		}else {
			holder.nameText.setTextColor(context.getResources().getColor(R.color.common_fontcolor_h4_content));					
		}
		
		return convertView;
	}

}
