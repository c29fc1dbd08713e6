/*
 * Builds a parameter map holding only format. With no setter, the value is always "json", and each
 * call returns a new HashMap.
 */
package com.obsatix.mobile.triangel.api.model;

import java.util.HashMap;
import java.util.Map;

public class FormatParams {
    // Output format. Default is json.
    private String format = "json";

    public Map<String, String> toParamMap() {
        Map<String, String> map = new HashMap<String, String>();
		
		map.put("format", "" + format);
        
		return map;
    }
}
