/*
 * Reads one district: its name from district_name and a list of non-empty strings from
 * neighborhoods. If district_name is missing or null, nothing is read. neighborhoods stays null
 * when its key is missing or the array is empty. Both fields have getters, and callers must handle
 * null.
 */
package com.obsatix.mobile.triangel.api.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obsatix.mobile.triangel.util.Logger;

public class RegionsMetadata {
    private String districtName = null;
    private List<String> neighborhoods = null;
    
    public String getDistrictName() {
		return districtName;
	}

    public List<String> getNeighborhoods() {
		return neighborhoods;
	}
    
    public void parseJson(JSONObject obj) {
    	
    	try {
			if( obj != null && obj.has("district_name") && !obj.isNull("district_name") ) {
			    districtName = obj.getString("district_name");
			  
			    if ( obj.has("neighborhoods") && !obj.isNull("neighborhoods") ) {
				    JSONArray jsonArray = obj.getJSONArray("neighborhoods");
				    
				    if ( jsonArray != null && jsonArray.length() > 0 ) {
				    	// Created only for a non-empty array.
				    	neighborhoods = new ArrayList<String>();
				    	for(int i=0; i<jsonArray.length(); i++){
				    		String subcategory = jsonArray.getString(i);
				    		// Empty strings are skipped, so ["x", ""] yields [x].
				    		if(subcategory != null && !TextUtils.isEmpty(subcategory))
				    			neighborhoods.add(subcategory);
				    	}
				    }
			    }
			}
		} catch (JSONException e) {
			Logger.error("RegionsMetadata parseJson error");
			e.printStackTrace();
		}

    }
}
