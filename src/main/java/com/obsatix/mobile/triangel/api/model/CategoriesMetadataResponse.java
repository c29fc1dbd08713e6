/*
 * Reads one top-level category: its name from category_name, then each element of its
 * subcategories array parsed into a nested CategoriesMetadata. Together they form a two-level
 * category tree. categories stays null when category_name is missing, or the array is missing or
 * empty.
 */
package com.obsatix.mobile.triangel.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obsatix.mobile.triangel.util.Logger;

public class CategoriesMetadataResponse {
    private String name;
    private List<CategoriesMetadata> categories;
    
    public String getName() {
		return name;
	}
    
    public List<CategoriesMetadata> getCategories() {
		return categories;
	}
    
    public void parseJson(JSONObject obj) {
    	try {
			if( obj != null && obj.has("category_name") && !obj.isNull("category_name") ) {
			    name = obj.getString("category_name");
			  
			    if ( obj.has("subcategories") && !obj.isNull("subcategories") ) {
				    JSONArray jsonArray = obj.getJSONArray("subcategories");
				    
				    if ( jsonArray != null && jsonArray.length() > 0 ) {
				    	categories = new ArrayList<CategoriesMetadata>();
				    	for(int i=0; i<jsonArray.length(); i++){
				    		CategoriesMetadata categoriesMetadata = new CategoriesMetadata();
				    		
				    		// getJSONObject throws JSONException for an element that is not an
				    		// object. The catch below then ends the loop, keeping the elements
				    		// already added.
				    		categoriesMetadata.parseJson(jsonArray.getJSONObject(i));
				    		// Added even when the element had no category_name, in which case its
				    		// getName returns null.
				    		categories.add(categoriesMetadata);
				    	}
				    }
			    }
			}
		} catch (JSONException e) {
			Logger.error("CategoriesMetadataResponce parseJson error");
			e.printStackTrace();
		}
    }
  
}
