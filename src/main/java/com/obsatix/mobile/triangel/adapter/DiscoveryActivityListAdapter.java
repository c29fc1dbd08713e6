package com.obsatix.mobile.triangel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.model.Choice;

import java.util.List;

/**
 * Each row pairs a choice's label with its count, formatted through a string resource.
 */
public class DiscoveryActivityListAdapter extends BaseAdapter {

	private Context context = null;
	private List<Choice> choices = null;

	public DiscoveryActivityListAdapter(Context context, List<Choice> choices) {
		this.context = context;
		this.choices = choices;
	}

	@Override
	public int getCount() {
		return choices.size();
	}

	@Override
	public Object getItem(int position) {
		return choices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int idx, View convertView, ViewGroup parent) {
		PairTextHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.discovery_activity_list_item_layout, null);

			holder = new PairTextHolder();
			holder.title = (TextView) convertView.findViewById(R.id.discovery_activity_label_title);
			holder.content = (TextView) convertView.findViewById(R.id.discovery_activity_label_content);
			convertView.setTag(holder);
		} else {
			holder = (PairTextHolder) convertView.getTag();
		}

		// A null label empties the text, so a recycled row shows no earlier label.
		if (choices.get(idx).getLabel() != null)
			holder.title.setText(choices.get(idx).getLabel());
		else
			holder.title.setText("");

		// A negative count empties the content text. Count 3 is passed to the format as the
		// string "3".
		if (choices.get(idx).getCount() >= 0)
			holder.content.setText(context.getResources().getString(
					R.string.discovery_activity_list_item_content_params,
					"" + choices.get(idx).getCount()));
		else
			holder.content.setText("");

		return convertView;
	}
}
