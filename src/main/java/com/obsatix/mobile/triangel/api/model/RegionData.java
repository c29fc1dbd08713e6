/*
 * Holds the cities from a region reply; parseJson fills the list from the JSON text and getCities
 * hands that list out.
 */
package com.obsatix.mobile.triangel.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obsatix.mobile.triangel.util.Logger;

public class RegionData {
    /**
     * Null until a parse yields at least one city, so callers must check for null rather than for
     * an empty list.
     */
    private List<RegionsMetadataResponse> cities = null;

    public List<RegionsMetadataResponse> getCities() {
		return cities;
	}
    
    /**
     * Cities are parsed only when the status equals "OK", ignoring case. Otherwise, or for an
     * empty array, they stay null.
     */
    public void parseJson(String responseString) {
    	try {
    		JSONObject obj = new JSONObject(responseString);
    		// optString gives an empty string for a missing status, so a reply without one fails
    		// the check; a "cities" key set to JSON null also fails it.
    		if("OK".equalsIgnoreCase(obj.optString("status")) && obj.has("cities") && !obj.isNull("cities")) {
    			JSONArray jsonArray = obj.getJSONArray("cities");
    			if (jsonArray.length() > 0) {
    				// The list is assigned before the loop, so a JSONException on a later element
    				// leaves the cities parsed up to that point. A later call replaces the list
    				// only when its reply has cities.
    				cities = new ArrayList<RegionsMetadataResponse>();
    				for(int i=0; i<jsonArray.length(); i++){
    					RegionsMetadataResponse regionsMetadataResponse = new RegionsMetadataResponse();
    					regionsMetadataResponse.parseJson(jsonArray.getJSONObject(i));
    					cities.add(regionsMetadataResponse);
    				}
    			}
    		}
		} catch (JSONException e) {
			Logger.error("RegionData parseJson error");
			e.printStackTrace();
		}
    }
}
