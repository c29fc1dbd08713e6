/*
 * Wraps four GET requests to the business service. Each builds its URL from
 * AppConstants.businessUrl() plus a path segment and passes the response to the caller's handler.
 * One static AsyncHttpClient serves every call, so the requests share its settings and return
 * asynchronously.
 */
package com.obsatix.mobile.triangel.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obsatix.mobile.triangel.AppConstants;
import com.obsatix.mobile.triangel.api.model.BusinessSearchParams;
import com.obsatix.mobile.triangel.api.model.FormatParams;
import com.obsatix.mobile.triangel.api.model.RegionsParams;

// Business-search requests send each model's toParamMap() as query parameters.
public class BusinessApi {
	/**
	 * Shared by all four methods; a setting changed on it applies to every request.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	
	public static void searchBusinesses(BusinessSearchParams params, AsyncHttpResponseHandler responseHandler){
		// The path is appended directly, so businessUrl() must end with a separator.
		client.get(AppConstants.businessUrl() + "businesses", new RequestParams(params.toParamMap()), responseHandler);
	}
	
	public static void getCategories(FormatParams params, AsyncHttpResponseHandler responseHandler){
		// Categories and cities take the same FormatParams type, so the same object can drive both
		// requests.
		client.get(AppConstants.businessUrl() + "categories", new RequestParams(params.toParamMap()), responseHandler);
	}
	
	public static void getRegions(RegionsParams params, AsyncHttpResponseHandler responseHandler){
		client.get(AppConstants.businessUrl() + "regions", new RequestParams(params.toParamMap()), responseHandler);
	}
	
	public static void getCities(FormatParams params, AsyncHttpResponseHandler responseHandler){
		client.get(AppConstants.businessUrl() + "cities", new RequestParams(params.toParamMap()), responseHandler);
	}
}
