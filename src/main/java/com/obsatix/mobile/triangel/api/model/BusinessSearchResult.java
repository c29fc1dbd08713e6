/*
 * Parses a business search response string. The status is always recorded when present. For "OK"
 * in any letter case, it also reads total_count and count and builds the businesses list, one
 * Business per array element. businesses stays null when the status is not OK, or the array is
 * missing or empty, so callers of getBusinesses must handle null. A JSONException is caught and
 * printed, and values set before it remain.
 */
package com.obsatix.mobile.triangel.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessSearchResult {
    private String status;
    private int totalCount;
    private int count;
    private List<Business> businesses = null;

    public void setStatus(String status) {
		this.status = status;
	}
    
    public void setCount(int count) {
		this.count = count;
	}
    
    public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
    
    public List<Business> getBusinesses() {
		return businesses;
	}
 
    // Parse BusinessSearchResult json string
    public void parseJson(String responseString) {
    	
    	try {
    		JSONObject obj = new JSONObject(responseString);
    		// A response without a status leaves every field untouched.
    		if(obj != null && obj.has("status") && !obj.isNull("status")) {
    			String status = obj.getString("status");
    			setStatus(status);
    			if("OK".equalsIgnoreCase(status)) {
    				// total_count and count are read as text and converted with Integer.valueOf.
    				// Text that is not an integer throws NumberFormatException, which the
    				// JSONException handler does not catch.
    				setTotalCount(Integer.valueOf(obj.getString("total_count")));
    	            setCount(Integer.valueOf(obj.getString("count")));
    	            
    	 			if( obj != null && obj.has("businesses") && !obj.isNull("businesses") ) {
    					JSONArray jsonArray = obj.getJSONArray("businesses");
    					
    					if ( jsonArray != null && jsonArray.length() > 0 ) {
    						// Created only for a non-empty array. Each such parse replaces any
    						// earlier list.
    						businesses = new ArrayList<Business>();
    						for(int i=0; i<jsonArray.length(); i++){
    		                	Business business = new Business();
    		                	boolean ret = business.parseJson(jsonArray.getJSONObject(i));
    		                	// Elements for which Business.parseJson returned false, such as
    		                	// those without business_id, are dropped. The list can therefore
    		                	// be shorter than the JSON array.
    		                	if(ret)
    		                		businesses.add(business);
    						}
    					}
    				} 
    			}	   			
    		}
		} catch (JSONException e) {
    		e.printStackTrace();
		}
    }
}
