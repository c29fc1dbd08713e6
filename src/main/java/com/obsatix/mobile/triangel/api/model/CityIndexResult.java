/*
 * Parses a city list response string into CityEntry objects, each holding a city name and an index
 * letter. The letter comes from the text the given PinyinConverter returns for the name. The
 * status is stored whenever present. The cities array is read only for "OK" in any letter case.
 * cities stays null otherwise, and also when the array is missing or empty. The converter is
 * called for every entry, so it must be non-null whenever the array has elements.
 */
package com.obsatix.mobile.triangel.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obsatix.mobile.triangel.filter.model.CityEntry;
import com.obsatix.mobile.triangel.util.PinyinConverter;

public class CityIndexResult {
    private String status;
    private List<CityEntry> cities = null;

    public void setStatus(String status) {
		this.status = status;
	}
      
    public List<CityEntry> getCities() {
		return cities;
	}
    
    public void parseJson(String responseString, PinyinConverter pinyinConverter) {
    	try {
    		JSONObject obj = new JSONObject(responseString);    
   		    		
    		if(obj != null && obj.has("status") && !obj.isNull("status")) {
    			String status = obj.getString("status");
    			setStatus(status);
    			if("OK".equalsIgnoreCase(status))
    	 			if( obj != null && obj.has("cities") && !obj.isNull("cities") ) {
    					JSONArray jsonArray = obj.getJSONArray("cities");
    					
    					if ( jsonArray != null && jsonArray.length() > 0 ) {
    						// Created only for a non-empty array and replaces any earlier list.
    						cities = new ArrayList<CityEntry>();
    						for(int i=0; i<jsonArray.length(); i++){
    		                	CityEntry entry = new CityEntry();
    		                	entry.setCity(jsonArray.getString(i));
    		                	String tmp = null;
    		                	// If getPinyin returned null, the indexOf call below would throw
    		                	// NullPointerException.
    		                	tmp = pinyinConverter.getPinyin(entry.getCity());
    		                	// Index letter is the first letter of the pinyin, "#" otherwise
    		                	if(tmp.indexOf("unknown") > 0){
    		                		// indexOf > 0 only matches "unknown" after the first
    		                		// character. "xunknown" gives "#", while text starting with
    		                		// "unknown" goes on to the letter check and gets "U".
    		                		entry.setLetter("#");
    	        				}else{
    	        				    // substring(0, 1) needs at least one character. An empty
    	        				    // result throws StringIndexOutOfBoundsException, which is not
    	        				    // caught here.
    	        				    tmp = tmp.substring(0, 1).toUpperCase();
    	        		        	// For example, "beijing" gives "B", while a leading digit or
    	        		        	// symbol gives "#".
    	        		        	if (tmp.matches("[A-Z]")) {
    	        		        	    entry.setLetter(tmp.toUpperCase());
    	        		        	}else{
    	        		        		entry.setLetter("#");
    	        		        	}
    	        			    }
                            cities.add(entry);						
                        }
    				}
    			}
    		}
		} catch (JSONException e) {
    		e.printStackTrace();
		}
    }
}
