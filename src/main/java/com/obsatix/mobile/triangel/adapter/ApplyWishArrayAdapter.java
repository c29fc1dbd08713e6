/*
 * Shows a fixed array of words as selectable tiles. The tile at selectedIndex gets the focus
 * background, a visible tick and white text. Every other tile gets the normal background, a hidden
 * tick and the colour given at construction.
 */
package com.obsatix.mobile.triangel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatix.mobile.triangel.R;

public class ApplyWishArrayAdapter extends BaseAdapter {
	private String[] words;
	private Context context;

	/**
	 * Starts at 0, so the first tile draws as selected until setSelectedIndex is called; -1
	 * selects none.
	 */
	private int selectedIndex;
	private int normalColor;

	public ApplyWishArrayAdapter(Context context, String[] words, int normalColor) {
		this.context = context;
		this.words = words;
		this.normalColor = normalColor;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return this.words.length;
	}

	@Override
	public Object getItem(int position) {
		// An index outside the array throws ArrayIndexOutOfBoundsException.
		return this.words[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutHolder holder = new LayoutHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.apply_activity_words_list_item, null);

			holder.container = (LinearLayout) convertView
					.findViewById(R.id.apply_activity_round_rect);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.apply_activity_word_tick);
			holder.label = (TextView) convertView
					.findViewById(R.id.apply_activity_word_text);
			convertView.setTag(holder);
		}

		LayoutHolder holders = (LayoutHolder) convertView.getTag();
		holders.label.setText(words[position]);

		// Both branches set background, tick and text colour, so a recycled tile keeps no state
		// from its earlier position. INVISIBLE keeps the tick's space, so the label does not shift
		// when the selection changes.
		if (selectedIndex == -1 || position != selectedIndex) {
			holders.container
					.setBackgroundResource(R.drawable.apply_wish_round_rect_normal_shape);
			holders.icon.setVisibility(View.INVISIBLE);
			holders.label.setTextColor(normalColor);
		} else {
			holders.container
					.setBackgroundResource(R.drawable.apply_wish_round_rect_focus_shape);
			holders.icon.setVisibility(View.VISIBLE);
			holders.label.setTextColor(Color.WHITE);
		}
		return convertView;
	}
}
