/*
 * Fills a dialog grid where each cell pairs an icon from LabelIcons.icons with the text at the
 * same index in the labels array. The cell count comes from the icons array, so labels must have
 * at least that many entries. Cell views are reused through an ImageLabelHolder kept in the tag.
 */
package com.obsatix.mobile.triangel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.util.LabelIcons;

public class MainActivityLabelDialogAdapter extends BaseAdapter {
    private Context context= null;
    private String[] labels;

    public MainActivityLabelDialogAdapter(Context context, String[] labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // The count follows the icon array, not labels. If labels is shorter, getView fails with
        // an index error on the extra cells.
        return LabelIcons.icons.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the icon's resource id, not the label text.
        return LabelIcons.icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_activity_label_dialog_grid_item, null);
            ImageLabelHolder holder = new ImageLabelHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.main_activity_label_dialog_item_icon);
            holder.label = (TextView) convertView.findViewById(R.id.main_activity_label_dialog_item_title);
            convertView.setTag(holder);
        }
        ImageLabelHolder holder = (ImageLabelHolder) convertView.getTag();
        // Icon and label are read at the same position, so the two arrays must stay in the same
        // order.
        holder.image.setImageResource(LabelIcons.icons[position]);
        holder.label.setText(labels[position]);
        return convertView;
    }
}
