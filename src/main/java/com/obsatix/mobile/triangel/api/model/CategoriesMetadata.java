/*
 * Reads one subcategory-level object: its name from category_name and a list of non-empty strings
 * from subcategories. If category_name is missing or null, nothing is read. subcategories stays
 * null when its key is missing or the array is empty. Only the name has a getter.
 */
package com.obsatix.mobile.triangel.api.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obsatix.mobile.triangel.util.Logger;

public class CategoriesMetadata {
    private String name;
    private List<String> subcategories;
    
    public String getName() {
		return name;
	}
    
    public void parseJson(JSONObject obj) {
    	
    	try {
			if( obj != null && obj.has("category_name") && !obj.isNull("category_name") ) {
			    name = obj.getString("category_name");
			  
			    if ( obj.has("subcategories") && !obj.isNull("subcategories") ) {
				    JSONArray subcategoriesArray = obj.getJSONArray("subcategories");
				    
				    if ( subcategoriesArray != null && subcategoriesArray.length() > 0 ) {
				    	// Created only for a non-empty array, so a missing or empty subcategories
				    	// key leaves the field null.
				    	subcategories = new ArrayList<String>();
				    	for(int i=0; i<subcategoriesArray.length(); i++){
				    		String subcategory = subcategoriesArray.getString(i);
				    		// TextUtils.isEmpty rejects empty strings, so ["a", "", "b"] yields
				    		// [a, b].
				    		if(subcategory != null && !TextUtils.isEmpty(subcategory))
				    			subcategories.add(subcategory);
				    	}
				    }
			    }
			}
		} catch (JSONException e) {
			Logger.error("CategoriesMetadata parseJson error");
			e.printStackTrace();
		}

    }
}
