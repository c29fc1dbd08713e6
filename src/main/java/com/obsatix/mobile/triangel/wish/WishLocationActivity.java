package com.obsatix.mobile.triangel.wish;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.adapter.FindBusinessAdapter;
import com.obsatix.mobile.triangel.adapter.SortAdapter;
import com.obsatix.mobile.triangel.api.model.Business;
import com.obsatix.mobile.triangel.api.model.BusinessSearchParams;
import com.obsatix.mobile.triangel.api.model.BusinessSearchResult;
import com.obsatix.mobile.triangel.api.model.CategoriesResult;
import com.obsatix.mobile.triangel.api.model.CityIndexResult;
import com.obsatix.mobile.triangel.api.model.FormatParams;
import com.obsatix.mobile.triangel.api.model.RegionData;
import com.obsatix.mobile.triangel.api.model.RegionsParams;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.filter.model.CityEntry;
import com.obsatix.mobile.triangel.util.BusinessApi;
import com.obsatix.mobile.triangel.util.IndexComparator;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.PinyinConverter;
import com.obsatix.mobile.triangel.views.ClearEditText;
import com.obsatix.mobile.triangel.views.OnClearListener;
import com.obsatix.mobile.triangel.views.RegionCategoryPopup;
import com.obsatix.mobile.triangel.views.SelectionListener;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks the place of a wish: a city from the city list, then a business searched by keyword and
 * narrowed by region and category. The picked Business goes back to the caller as "location".
 */
public class WishLocationActivity extends BaseActivity implements AdapterView.OnItemClickListener, SelectionListener {
	private TextView cityText = null;
	private ClearEditText searchEdit = null;
	private View filterLayout = null;
	private TextView regionText = null;
	private TextView categoryText = null;
	private ListView businessListView = null;
	private ListView cityListView = null;
	
	private RegionCategoryPopup popup = new RegionCategoryPopup();
	private BusinessSearchParams searchParams = new BusinessSearchParams();
	private List<Business> businesses = new ArrayList<Business>();
	private FindBusinessAdapter businessAdapter = null;
	private List<CityEntry> cities = new ArrayList<CityEntry>();
	private SortAdapter cityAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wish_location_activity_layout);
		
		cityText = (TextView) findViewById(R.id.wish_location_activity_city);
		searchEdit = (ClearEditText) findViewById(R.id.wish_location_activity_search_edit);
		filterLayout = findViewById(R.id.wish_location_activity_filter);
		regionText = (TextView) findViewById(R.id.wish_location_activity_region);
		categoryText = (TextView) findViewById(R.id.wish_location_activity_category);
		businessListView = (ListView) findViewById(R.id.wish_location_activity_listview);
		cityListView = (ListView) findViewById(R.id.wish_location_activity_city_listview);
		
		businessAdapter = new FindBusinessAdapter(this, businesses);
		businessListView.setAdapter(businessAdapter);
		businessListView.setOnItemClickListener(this);
		cityAdapter = new SortAdapter(this, cities);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(this);
		popup.setListener(this);
		
		cityText.setOnClickListener(clickListener);
		regionText.setOnClickListener(clickListener);
		categoryText.setOnClickListener(clickListener);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				searchParams.setKeyword(v.getText().length() > 0 ? v.getText().toString() : null);
				searchBusinesses();
				return true;
			}
		});
		searchEdit.setmCancelListener(new OnClearListener() {
			@Override
			public void onClear() {
				searchParams.setKeyword(null);
				searchBusinesses();
			}
		});
		
		// The user's coordinates give each business its distance; -1 (unknown) is not sent.
		String city = null;
		if (TriangelApplication.mUserInfo != null) {
			searchParams.setLatitude(TriangelApplication.mUserInfo.getLatitude());
			searchParams.setLongitude(TriangelApplication.mUserInfo.getLongitude());
			city = TriangelApplication.mUserInfo.getLocation();
		}
		BusinessApi.getCities(new FormatParams(), citiesHandler);
		BusinessApi.getCategories(new FormatParams(), categoriesHandler);
		setCity(city);
	}
	
	/**
	 * Searches in the given city; its regions replace the previous city's, so the region filter is
	 * dropped. Without a city the search goes by the coordinates alone.
	 */
	private void setCity(String city) {
		searchParams.setCity(city);
		searchParams.setRegion(null);
		regionText.setText(R.string.wish_location_activity_region);
		popup.setRegionData(null);
		popup.resetIndexes();
		if (city != null) {
			cityText.setText(city);
			RegionsParams regionsParams = new RegionsParams();
			regionsParams.setCity(city);
			BusinessApi.getRegions(regionsParams, regionsHandler);
		}
		searchBusinesses();
	}
	
	private void searchBusinesses() {
		BusinessApi.searchBusinesses(searchParams, businessesHandler);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wish_location_activity_city:
				cityListView.setVisibility(cityListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				break;
			case R.id.wish_location_activity_region:
				popup.setMode(1);
				popup.showPopup(WishLocationActivity.this, filterLayout);
				break;
			case R.id.wish_location_activity_category:
				popup.setMode(2);
				popup.showPopup(WishLocationActivity.this, filterLayout);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onSelected(int mode, String selectedItem) {
		if (mode == 1) {
			regionText.setText(selectedItem);
			searchParams.setRegion(selectedItem);
		} else if (mode == 2) {
			categoryText.setText(selectedItem);
			searchParams.setCategory(selectedItem);
		}
		searchBusinesses();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		switch (arg0.getId()) {
		case R.id.wish_location_activity_city_listview:
			cityListView.setVisibility(View.GONE);
			setCity(cities.get(arg2).getCity());
			break;
		case R.id.wish_location_activity_listview:
			Intent intent = new Intent();
			intent.putExtra("location", businesses.get(arg2));
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	private TextHttpResponseHandler businessesHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("WishLocationActivity mBusinessesHandler onFailure arg0 = " + arg0);
			Toast.makeText(WishLocationActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			BusinessSearchResult result = new BusinessSearchResult();
			result.parseJson(arg2);
			businesses.clear();
			if (result.getBusinesses() != null) {
				businesses.addAll(result.getBusinesses());
			}
			businessAdapter.notifyDataSetChanged();
		}
	};
	
	private TextHttpResponseHandler citiesHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("WishLocationActivity mCitiesHandler onFailure arg0 = " + arg0);
		}
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			CityIndexResult result = new CityIndexResult();
			result.parseJson(arg2, new PinyinConverter());
			// SortAdapter shows a letter header above the first city of each letter, so the
			// cities are grouped by letter first.
			if (result.getCities() != null) {
				cities = result.getCities();
				Collections.sort(cities, new IndexComparator());
				cityAdapter.setCities(cities);
			}
		}
	};
	
	private TextHttpResponseHandler categoriesHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("WishLocationActivity mCategoriesResponceHandler onFailure arg0 = " + arg0);
		}
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			CategoriesResult result = new CategoriesResult();
			result.parseJson(arg2);
			popup.setCategoryData(result);
		}
	};
	
	private TextHttpResponseHandler regionsHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("WishLocationActivity mRegionsHandler onFailure arg0 = " + arg0);
		}
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			RegionData data = new RegionData();
			data.parseJson(arg2);
			popup.setRegionData(data);
		}
	};
	
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
}
