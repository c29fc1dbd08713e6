/*
 * Shows a wish's place from the launching intent and offers two actions on it: collecting the
 * business by its id through WishApi, and opening RouteActivity toward the place. Both buttons
 * share one listener that switches on the view id. The collect request answers into
 * collectHandler, which toasts a network error on failure and a success message only when
 * ResponseParser accepts the reply. The token for collecting comes from the user the application
 * holds, so a user must be logged in first.
 */
package com.obsatix.mobile.triangel.wish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.map.RouteActivity;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;

import org.apache.http.Header;

/**
 * The place of a wish: the business "business_id" of the wish "wishinfo", with its name and
 * address. The place can be collected, and the route to it opened.
 */
public class WishLocationDetailActivity extends WishDetailBaseActivity {
	/**
	 * Read from the intent, 0 when "business_id" is absent; sent as text in the collect request.
	 */
	int businessId;
	Profile wishInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wish_location_detail_activity_layout);

		businessId = getIntent().getIntExtra("business_id", 0);
		// The Profile's company field holds the place's name and its occupation field the address,
		// as the two texts below show.
		wishInfo = (Profile) getIntent().getSerializableExtra("wishinfo");
		((TextView) findViewById(R.id.wish_location_detail_activity_name_text)).setText(wishInfo.getCompany());
		((TextView) findViewById(R.id.wish_location_detail_activity_address_text)).setText(wishInfo.getOccupation());

		// The listener is a field initialized when the activity is constructed, so it already
		// exists when onCreate assigns it here.
		findViewById(R.id.wish_location_detail_activity_collect_button).setOnClickListener(clickListener);
		findViewById(R.id.wish_location_detail_activity_route_button).setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wish_location_detail_activity_collect_button:
				// The id is turned to text by concatenation, so a businessId of 42 is sent as
				// "42".
				WishApi.addCollect(TriangelApplication.mUserInfo.getToken(), "" + businessId, collectHandler);
				break;
			case R.id.wish_location_detail_activity_route_button:
				// A wish keeps the place's longitude as its latitude and the latitude as its
				// longitude.
				Intent intent = new Intent(WishLocationDetailActivity.this, RouteActivity.class);
				intent.putExtra("eLongitude", wishInfo.getLatitude());
				intent.putExtra("elatitude", wishInfo.getLongitude());
				startActivity(intent);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Answers arrive through the HTTP library's handler; both branches only log or toast, so the
	 * screen itself never changes.
	 */
	private TextHttpResponseHandler collectHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			// Logs the HTTP status before the generic network error is shown.
			Logger.info("mCollectAddressHandler onFailure arg0 = " + arg0);
			Toast.makeText(WishLocationDetailActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			// A success toast appears only when the parser returns true; otherwise no toast is
			// made here.
			if (ResponseParser.parseCollectionAddressResult(WishLocationDetailActivity.this, arg2)) {
				Toast.makeText(WishLocationDetailActivity.this, R.string.wish_location_detail_activity_collect_success, Toast.LENGTH_SHORT).show();
			}
		}
	};
}
