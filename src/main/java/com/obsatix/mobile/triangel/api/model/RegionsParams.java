/*
 * Builds the parameter map for a region request. It holds city only when one was set, and format
 * always as "json".
 */
package com.obsatix.mobile.triangel.api.model;

import java.util.HashMap;
import java.util.Map;

public class RegionsParams {
    private String city = null;

    // Output format. Default is json.
    private String format = "json";

    public void setCity(String city) {
        this.city = city;
    }

    public Map<String, String> toParamMap() {
        Map<String, String> map = new HashMap<String, String>();
		
		// A null city leaves the key out entirely.
		if ( city != null )
			map.put("city", city);
    	
    	map.put("format", "" + format);

		return map;
    }
}
