/*
 * Shows a list of CityEntry objects as city rows grouped under letter headers. It implements
 * SectionIndexer, where a section is the char code of an entry's letter. For each row, getView
 * asks getSectionForPosition for the row's section and getPositionForSection for that section's
 * first row, and shows the header only when the two match. The row title is built from city,
 * province and region, and setCities swaps the whole list and redraws it.
 */
package com.obsatix.mobile.triangel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.filter.model.CityEntry;

import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 城市选择中使用的适配器
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private List<CityEntry> cities = null;
	private Context context;

	public SortAdapter(Context context, List<CityEntry> cities) {
		this.context = context;
		this.cities = cities;
	}

	public void setCities(List<CityEntry> cities) {
		this.cities = cities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		SortHolder holder;
		if (view == null) {
			holder = new SortHolder();
			view = LayoutInflater.from(context).inflate(R.layout.filter_city_activity_sortlist_item, null);
			holder.title = (TextView) view.findViewById(R.id.filter_city_activity_sort_title);
			holder.catalog = (TextView) view.findViewById(R.id.filter_city_activity_sort_catalog);
			view.setTag(holder);
		} else {
			holder = (SortHolder) view.getTag();
		}

		int section = getSectionForPosition(position);
		// 一般的情况如果当前的位置 等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(cities.get(position).getLetter()); // 设置文本为首字母
		} else {
			// Hidden explicitly, not just left alone, because a recycled row may still show an
			// earlier header.
			holder.catalog.setVisibility(View.GONE);
		}

		// 城市为空，不显示
		if (cities.get(position).getCity() == null || TextUtils.isEmpty(cities.get(position).getCity())) {
			// The header was already set above, so an entry without a city still shows its letter
			// header, with a blank title.
			holder.title.setText("");
			return view;
		}

		StringBuilder sb = new StringBuilder();
		// 省份为空
		if (cities.get(position).getProvince() == null || TextUtils.isEmpty(cities.get(position).getProvince())) {
			sb.append(cities.get(position).getCity());                // 城市
		}
		// 省份不为空
		else {
			// 省份等于城市
			if (cities.get(position).getProvince().equals(cities.get(position).getCity())) {
				// 区域不为空
				if (cities.get(position).getRegion() != null && !TextUtils.isEmpty(cities.get(position).getRegion())) {
					// Province equal to city plus a region, e.g. province and city Beijing with
					// region Haidian, gives "Haidian(Beijing)".
					sb.append(cities.get(position).getRegion() + "(" + cities.get(position).getCity() + ")");
				}else {
					sb.append(cities.get(position).getCity());
				}
			}
			// 省份不等于城市
			else {
				// E.g. city Suzhou with province Jiangsu gives "Suzhou(Jiangsu)".
				sb.append(cities.get(position).getCity() + "(" + cities.get(position).getProvince() + ")");
			}
		}

		holder.title.setText(sb.toString());

		return view;
	}

	public Object[] getSections() {
		return null;
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top, so each call costs up to one pass over the list and returns
		// the earliest match, or -1 when none matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = cities.get(i).getLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Uses the first char of the letter as it is, e.g. "B" yields 66, and
		// getPositionForSection(66) then finds the first row whose letter starts with B.
		return cities.get(position).getLetter().charAt(0);
	}
}
