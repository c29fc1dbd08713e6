/*
 * Lists region district names in the left pane of a popup and marks the row at selectedIndex with
 * a white background; every other row gets a second color. setSelectedIndex only stores the index,
 * so the highlight moves once the list is redrawn, for example after notifyDataSetChanged. Rows
 * reuse views through a TextHolder kept in the tag.
 */
package com.obsatix.mobile.triangel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.api.model.RegionsMetadata;

import java.util.List;

public class RegionsPopupLeftAdapter extends BaseAdapter {
    private Context context = null;
    private List<RegionsMetadata> regions = null;
    /**
     * Starts at 0, so the first row is highlighted by default. The index is not range-checked; a
     * value outside the list highlights no row.
     */
    private int selectedIndex = 0;

    public RegionsPopupLeftAdapter(Context context, List<RegionsMetadata> regions) {
        this.context = context;
        this.regions = regions;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return regions.size();
    }

    @Override
    public Object getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            TextHolder holder = new TextHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wish_location_popup_window_listitem, null);
            holder.text = (TextView) convertView.findViewById(R.id.wish_location_popup_list_item_content);
            convertView.setTag(holder);
        }
        TextHolder holder = (TextHolder) convertView.getTag();
        holder.text.setText(regions.get(position).getDistrictName());
        // Both branches set the background because a recycled row keeps whatever color it had
        // before.
        if (position == getSelectedIndex()) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.triangel_color_white));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.wish_detail_apply_text_line_color));
        }
        return convertView;
    }
}
