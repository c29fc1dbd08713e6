/*
 * Parses a category list response string into CategoriesMetadataResponse objects, each of which
 * parses its own nested CategoriesMetadata entries. The status is stored whenever present. The
 * categories array is read only for "OK" in any letter case. categories stays null for other
 * statuses, or a missing or empty array. A JSONException is logged and printed, and whatever was
 * built before it remains.
 */
package com.obsatix.mobile.triangel.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obsatix.mobile.triangel.util.Logger;

public class CategoriesResult {
    private String status;
    private List<CategoriesMetadataResponse> categories = null;

    public String getStatus() {
		return status;
	}
    
    public void setStatus(String status) {
		this.status = status;
	}
    
    public List<CategoriesMetadataResponse> getCategories() {
		return categories;
	}
    
    public void parseJson(String responseString) {
    	
    	try {
    		JSONObject obj = new JSONObject(responseString);
    		if(obj != null && obj.has("status") && !obj.isNull("status")) {
    			String status = obj.getString("status");
    			setStatus(status);
    			// Without braces, this condition guards only the following if. A non-OK status
    			// therefore stores the status and leaves categories null.
    			if("OK".equalsIgnoreCase(status))
    	 			if( obj != null && obj.has("categories") && !obj.isNull("categories") ) {
    					JSONArray jsonArray = obj.getJSONArray("categories");
    					
    					Logger.info("WishLocationActivity mCategoriesResponceHandler onSuccess jsonArray.length() = " + jsonArray.length());
    					if ( jsonArray != null && jsonArray.length() > 0 ) {
    						// A new list is built only for a non-empty array and replaces any
    						// earlier one.
    						categories = new ArrayList<CategoriesMetadataResponse>();
    						for(int i=0; i<jsonArray.length(); i++){
    							CategoriesMetadataResponse categoriesMetadataResponse = new CategoriesMetadataResponse();
    							
    							categoriesMetadataResponse.parseJson(jsonArray.getJSONObject(i));
    							categories.add(categoriesMetadataResponse);
    						}
    					}
    				}
    		}
		} catch (JSONException e) {
			Logger.error("CategoriesMetadataResult parseJson error");
			e.printStackTrace();
		}
    }
}
