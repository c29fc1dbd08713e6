/*
 * Sends a report about a wish with one reason taken from a resource array. onItemClick keeps the
 * tapped position in selectedIndex and marks it in the adapter. The common menu item sends
 * reasons[selectedIndex] with the wish id and token through WishApi.reportWish, and reportHandler
 * closes the screen once the reply is accepted.
 */
package com.obsatix.mobile.triangel.wish;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.adapter.ApplyWishArrayAdapter;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;

import org.apache.http.Header;

/**
 * Reports the wish "wishinfo": one reason is chosen from the list, the first one at the start, and
 * the menu item sends it.
 */
public class ReportWishActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	ApplyWishArrayAdapter adapter = null;
	String[] reasons;
	int selectedIndex = 0;
	Profile wishInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_wish_activity_layout);

		wishInfo = (Profile) getIntent().getSerializableExtra("wishinfo");
		reasons = getResources().getStringArray(R.array.report_wish_activity_reasons);
		adapter = new ApplyWishArrayAdapter(ReportWishActivity.this, reasons, getResources().getColor(R.color.common_fontcolor_h4_content));
		ListView listView = (ListView) findViewById(R.id.report_wish_activity_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public int getMenuResId() {
		return R.menu.report_wish_activity_menu;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The list position indexes reasons directly, so the adapter must show the reasons in
		// array order.
		selectedIndex = arg2;
		adapter.setSelectedIndex(arg2);
		// notifyDataSetChanged redraws the rows so the mark moves to the tapped reason.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCommonMenuSelected() {
		// Without a wish or a token, no request is sent and nothing is shown.
		if (wishInfo != null && TriangelApplication.mUserInfo.getToken() != null) {
			// Each menu tap sends a new report request, and it carries the reason text itself, not
			// its index.
			WishApi.reportWish(TriangelApplication.mUserInfo.getToken(), wishInfo.getId(), reasons[selectedIndex], reportHandler);
		}
	}

	private TextHttpResponseHandler reportHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.info("mReportWishHandler onFailure arg0 = " + arg0);
			// A failed request keeps the screen open, so the report can be sent again from the
			// menu.
			Toast.makeText(ReportWishActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			// A refused report shows the server's message and the screen stays.
			if (ResponseParser.parseCloseWishResult(ReportWishActivity.this, arg2)) {
				Toast.makeText(ReportWishActivity.this, R.string.report_wish_activity_success, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};
}
