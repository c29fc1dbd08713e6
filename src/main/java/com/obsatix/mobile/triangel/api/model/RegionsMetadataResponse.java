/*
 * Reads one city's region data: city_name, then each element of districts parsed into a
 * RegionsMetadata. districts stays null when city_name is missing, or the array is missing or
 * empty. cityName is stored but has no getter.
 */
package com.obsatix.mobile.triangel.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obsatix.mobile.triangel.util.Logger;

public class RegionsMetadataResponse {
    private String cityName = null;
    private List<RegionsMetadata> districts = null;
    
    public List<RegionsMetadata> getDistricts() {
		return districts;
	}
    
    public void parseJson(JSONObject obj) {
    	try {
			if( obj != null && obj.has("city_name") && !obj.isNull("city_name") ) {
			    cityName = obj.getString("city_name");
			  
			    if ( obj.has("districts") && !obj.isNull("districts") ) {
				    JSONArray jsonArray = obj.getJSONArray("districts");
				    
				    if ( jsonArray != null && jsonArray.length() > 0 ) {
				    	districts = new ArrayList<RegionsMetadata>();
				    	for(int i=0; i<jsonArray.length(); i++){
				    		RegionsMetadata regionsMetadata = new RegionsMetadata();
				    		
				    		// A non-object element throws JSONException. The catch below then
				    		// stops the loop, and districts keeps the entries already added.
				    		regionsMetadata.parseJson(jsonArray.getJSONObject(i));
				    		districts.add(regionsMetadata);
				    	}
				    }
			    }
			}
		} catch (JSONException e) {
			Logger.error("RegionsMetadataResponce parseJson error");
			e.printStackTrace();
		}
    }
}
