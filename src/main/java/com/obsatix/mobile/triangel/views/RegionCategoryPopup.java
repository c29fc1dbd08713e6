/*
 * Shows a drop-down popup with two lists, used for a district and neighborhood pick (mode 1), a
 * category and subcategory pick (mode 2), or a single flat list of strings (mode 3). The caller
 * sets the mode, the data and the listener through the setters, then calls showPopup. showPopup
 * inflates fresh views each time, builds adapters from the stored indexes so the last choice is
 * highlighted, wires the click handlers and opens the window under the anchor view. A left click
 * swaps the right list for the chosen parent's children. A right click stores its index, reports
 * the pick through SelectionListener with the mode number, then dismisses. The indexes survive
 * later showings until resetIndexes is called.
 */
package com.obsatix.mobile.triangel.views;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.adapter.CategoriesPopupLeftAdapter;
import com.obsatix.mobile.triangel.adapter.CategoriesPopupRightAdapter;
import com.obsatix.mobile.triangel.adapter.RegionsPopupLeftAdapter;
import com.obsatix.mobile.triangel.adapter.RegionsPopupRightAdapter;
import com.obsatix.mobile.triangel.api.model.CategoriesResult;
import com.obsatix.mobile.triangel.api.model.RegionData;

import java.util.List;

public class RegionCategoryPopup {
	/**
	 * With 0, showPopup returns before anything is shown; with 1, 2 or 3, the matching lists are
	 * built. Any other value shows the window with no adapters set. The click handlers read this
	 * field at click time, not at show time.
	 */
	int mode = 0;
	
	/**
	 * Index into the first city's districts. It also chooses which district's neighborhoods fill
	 * the right list.
	 */
	int regionIndex = 0;
	/**
	 * Neighborhood highlighted on the next showing. Only a right click in mode 1 changes it.
	 */
	int regionsRightIndex = 0;
	
	/**
	 * Top-level category index. It chooses which subcategories fill the right list.
	 */
	int categoriesLeftIndex = 0;
	int categoriesRightIndex = 0;
	
	/**
	 * Selected entry in mode 3, readable through getListIndex. resetIndexes does not clear it.
	 */
	int listIndex = 0;
	
	/**
	 * District name stored on the last mode-1 right click; it stays null until then.
	 */
	String selectedName = null;
	
	private PopupWindow popupWindow = null;
	private ListView leftListView = null;
	ListView rightListView = null;
	
	RegionData regionData = null;
	CategoriesResult categoryData = null;
	List<String> listItems = null;
	
	/**
	 * Adapters are kept in fields so the left-click handler can move the highlight and replace the
	 * right list.
	 */
	RegionsPopupLeftAdapter regionsLeftAdapter = null;
	CategoriesPopupLeftAdapter categoriesLeftAdapter = null;
	
	RegionsPopupRightAdapter regionsRightAdapter = null;
	CategoriesPopupRightAdapter categoriesRightAdapter = null;
	
	private RegionsPopupRightAdapter listRightAdapter = null;
	
	/**
	 * Every right click in every mode calls this listener, so it must be set before the user
	 * picks.
	 */
	SelectionListener listener = null;
	
	public void showPopup(final Context context, View parent) {
		// The layout is inflated anew on each call, so every showing gets new list views and
		// handlers.
		View popupView = LayoutInflater.from(context).inflate(R.layout.wish_loaction_popup_window, null);
		leftListView = (ListView)popupView.findViewById(R.id.wish_location_popup_window_regions);
		rightListView = (ListView)popupView.findViewById(R.id.wish_location_popup_window_categories);
		
		switch (mode) {
		case 0: 
			return;
		case 1: 
			// Only city 0 is ever used. regionIndex must be a valid district position, because it
			// is used below without a range check.
			if (regionData == null || regionData.getCities() == null
				|| regionData.getCities().size() <= 0 || regionData.getCities().get(0).getDistricts() == null) {
				return;
			}
			if (leftListView.getVisibility() != View.VISIBLE) {
				leftListView.setVisibility(View.VISIBLE);
			}
			regionsLeftAdapter = new RegionsPopupLeftAdapter(context, 
					regionData.getCities().get(0).getDistricts());
			regionsLeftAdapter.setSelectedIndex(regionIndex);
			leftListView.setAdapter(regionsLeftAdapter);
			// Right list = neighborhoods of district regionIndex, with neighborhood
			// regionsRightIndex highlighted.
			regionsRightAdapter = new RegionsPopupRightAdapter(context, 
					regionData.getCities().get(0).getDistricts().get(regionIndex).getNeighborhoods());				
			Log.i("zhaoming", "showPopupWindow mRegionsRightIndex = " + regionsRightIndex);
			regionsRightAdapter.setSelectedPosition(regionsRightIndex);
			rightListView.setAdapter(regionsRightAdapter);
			break;
		case 2:	
			// The guard checks only the first category's children, but the right list is built
			// from categoriesLeftIndex.
			if (categoryData == null || categoryData.getCategories() == null
				|| categoryData.getCategories().size() <= 0 || categoryData.getCategories().get(0).getCategories() == null) {
				return;
			}
			if (leftListView.getVisibility() != View.VISIBLE) {
				leftListView.setVisibility(View.VISIBLE);
			}
			categoriesLeftAdapter = new CategoriesPopupLeftAdapter(context, 
					categoryData.getCategories());
			categoriesLeftAdapter.setSelectedIndex(categoriesLeftIndex);
			leftListView.setAdapter(categoriesLeftAdapter);
			categoriesRightAdapter = new CategoriesPopupRightAdapter(context, 
					categoryData.getCategories().get(categoriesLeftIndex).getCategories());
			categoriesRightAdapter.setSelectedIndex(categoriesRightIndex);
			rightListView.setAdapter(categoriesRightAdapter);
			break;		
		case 3:
			if (listItems == null) {
				return;
			}
			// Mode 3 hides the left column, so the flat list appears alone in the right column.
			leftListView.setVisibility(View.GONE);
			listRightAdapter = new RegionsPopupRightAdapter(context, listItems);
			listRightAdapter.setSelectedPosition(listIndex);
			rightListView.setAdapter(listRightAdapter);
			break;
		default:
			break;
		}
		
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (mode) {
				case 1: 
					// Example: clicking district 2 sets regionIndex to 2, highlights it, and loads
					// district 2's neighborhoods with position 0 highlighted. regionsRightIndex
					// keeps its old value until a right click.
					regionIndex = position;		
					regionsLeftAdapter.setSelectedIndex(position);
					regionsLeftAdapter.notifyDataSetChanged();
					
					regionsRightAdapter = new RegionsPopupRightAdapter(context, 
							regionData.getCities().get(0).getDistricts().get(position).getNeighborhoods());
					regionsRightAdapter.setSelectedPosition(0);
					rightListView.setAdapter(regionsRightAdapter);
					break;
				case 2:
					categoriesLeftIndex = position;
					categoriesLeftAdapter.setSelectedIndex(position);
					categoriesLeftAdapter.notifyDataSetChanged();
					
					categoriesRightAdapter = new CategoriesPopupRightAdapter(context, 
							categoryData.getCategories().get(position).getCategories());
					categoriesRightAdapter.setSelectedIndex(0);
					rightListView.setAdapter(categoriesRightAdapter);
					break;
				default:
					break;
				}
			}
		});
		// Every mode except 0 falls through to dismissPopup after reporting. Mode 0 returns early
		// with an empty string.
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (mode) {
				case 0:
					listener.onSelected(0, "");
					return;
				case 1: 
					regionsRightIndex = position;
					Log.i("zhaoming", "setOnItemClickListener mRegionsRightIndex = " + regionsRightIndex);
					
					// selectedName holds the district (parent) name, while the listener receives
					// the neighborhood string. Callers needing both read getSelectedName inside or
					// after the callback.
					selectedName = regionData.getCities().get(0).getDistricts().get(regionIndex).getDistrictName();
					listener.onSelected(1,regionData.getCities().get(0).getDistricts()
							.get(regionIndex).getNeighborhoods().get(position));
					break;
				case 2:
					// The subcategory name is looked up under the current left index. The right
					// index is stored only after the listener returns.
					listener.onSelected(2,
							categoryData.getCategories().get(categoriesLeftIndex).getCategories().get(position).getName());
					categoriesRightIndex = position;
					break;
				case 3:
					listIndex = position;
					listener.onSelected(3, listItems.get(position));
					break;
				default:
					break;
				}
				dismissPopup();
			}
		});
		// The bottom strip closes the popup without calling the listener.
		TextView bottomView = (TextView)popupView.findViewById(R.id.wish_location_popup_window_bottom); 
		bottomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopup();
			}
		});
		// A new window replaces the field on each call. dismissPopup and isShowing only see the
		// most recent one.
		popupWindow = new PopupWindow(popupView, 
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);	
		// The window is anchored one pixel below the anchor's bottom edge.
		popupWindow.showAsDropDown(parent, 0, 1);
	}
	
	/**
	 * Clears the region and category indexes only; listIndex and selectedName keep their values.
	 */
	public void resetIndexes() {
		regionIndex = 0;
		regionsRightIndex = 0;
		categoriesLeftIndex = 0;
		categoriesRightIndex = 0;
	}
	
	public void dismissPopup() {
		if (isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	public boolean isShowing() {
		return (popupWindow != null && popupWindow.isShowing());
	}
	public void setRegionData(RegionData data) {
		regionData = data;
	}
	public void setCategoryData(CategoriesResult data) {
		categoryData = data;
	}
	public void setMode(int m) {
		mode = m;
	}
	public void setListItems(List<String> items) {
		listItems = items;
	}
	public String getSelectedName() {
		return selectedName;
	}
	public int getListIndex() {
		return listIndex;
	}
	public void setListener(SelectionListener l) {
		listener = l;
	}
}
