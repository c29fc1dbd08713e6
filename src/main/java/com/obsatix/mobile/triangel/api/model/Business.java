/*
 * Holds one business record built from a JSON object: identity, contact and location data, ratings
 * and scores, price, photos, and coupon, deal and reservation details. parseJson fills the fields
 * of this instance in place. business_id is the only required key. Every other key is read only
 * when it is present and not JSON null, so a missing key leaves its field at the Java default (0,
 * null, or an empty list). The list fields are created once and only ever added to, and the
 * getters return these same list objects. Business and its Deal entries both implement
 * Serializable, so a parsed business can be serialized together with its deals.
 */
package com.obsatix.mobile.triangel.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obsatix.mobile.triangel.util.Logger;

public class Business implements Serializable {
    private int businessId;
    private String name;
    private String branchName;
    private String address;
    private String telephone;
    private String city;
    /**
     * Starts as an empty list rather than null, so getRegions never returns null. parseJson adds
     * to it without clearing it first, so parsing twice into one instance keeps the entries from
     * both parses.
     */
    private List<String> regions = new ArrayList<String>();
    private List<String> categories = new ArrayList<String>();
    /**
     * Coordinates are read from the JSON as text and converted with Float.valueOf.
     */
    private float latitude;
    private float longitude;
    private float avgRating;
    private String ratingImgUrl;
    private String ratingSmallImgUrl;
    /**
     * Grades are whole numbers read with getInt. The matching scores below are floats parsed from
     * text.
     */
    private int productGrade;
    private int decorationGrade;
    private int serviceGrade;
    private float productScore;
    private float decorationScore;
    private float serviceScore;
    private int avgPrice;
    private int reviewCount;
    private String reviewListUrl;
    private int distance;
    private String businessUrl;
    private String photoUrl;
    private String smallPhotoUrl;
    private int photoCount;
    private String photoListUrl;
	/**
	 * The coupon, deal and reservation flags are kept as the raw ints from the JSON. Nothing here
	 * turns them into booleans.
	 */
	private int hasCoupon;
	private int couponId;
	private String couponDescription;
	private String couponUrl;
	private int hasDeal;
	private int dealCount;
	/**
	 * Like regions, this starts empty and is only appended to by parseJson.
	 */
	private List<Deal> deals = new ArrayList<Deal>();
	private int hasOnlineReservation;
	private String onlineReservationUrl;
	
    public int getAvgPrice() {
		return avgPrice;
	}
    
    public String getReviewListUrl() {
		return reviewListUrl;
	}

    public int getDistance() {
		return distance;
	}

    public String getSmallPhotoUrl() {
		return smallPhotoUrl;
	}
    
    public int getPhotoCount() {
		return photoCount;
	}

    public String getPhotoListUrl() {
		return photoListUrl;
	}

    public int getBusinessId() {
		return businessId;
	}
    public String getName() {
        return name;
    }
    public String getAddress() {
        return address;
    }
    public String getTelephone() {
        return telephone;
    }
    public String getCity() {
        return city;
    }
    public List<String> getRegions() {
		return regions;
	}
    public List<String> getCategories() {
		return categories;
	}
    public float getLatitude() {
        return latitude;
    }
    public float getLongitude() {
        return longitude;
    }
    public float getAvgRating() {
		return avgRating;
	}
    public float getProductScore() {
		return productScore;
	}
    public float getDecorationScore() {
		return decorationScore;
	}
    public float getServiceScore() {
		return serviceScore;
	}

    // Parse business json object
    public boolean parseJson(JSONObject obj) {
		// Stays false unless every step after the business_id check finishes. Fields assigned
		// before a JSONException keep their new values even though false is returned.
		boolean ret = false;
		
		try {
			// business_id is the required key. If obj is null, or the key is missing or null, no
			// field changes and false is returned.
			if( obj != null && obj.has("business_id") && !obj.isNull("business_id") ) {
			    businessId = obj.getInt("business_id");
			    if( obj != null && obj.has("name") && !obj.isNull("name") )
			    	name = obj.getString("name");
			    if( obj != null && obj.has("branch_name") && !obj.isNull("branch_name") )
			    	branchName = obj.getString("branch_name");
			    if( obj != null && obj.has("address") && !obj.isNull("address") )
			    	address = obj.getString("address");
			    if( obj != null && obj.has("telephone") && !obj.isNull("telephone") )
			    	telephone = obj.getString("telephone");
			    if( obj != null && obj.has("city") && !obj.isNull("city") )
			    	city = obj.getString("city");
			    if( obj != null && obj.has("regions") && !obj.isNull("regions") ) {
			    	JSONArray regionsArray = obj.getJSONArray("regions");
			    	
			    	if ( regionsArray != null && regionsArray.length() > 0 ) {
				    	// add(i, ...) appends in order when the list starts empty. If the list
				    	// already holds entries, it inserts at position i instead: existing [A]
				    	// plus array [B] gives [B, A].
				    	for(int i=0; i<regionsArray.length(); i++)
				    		this.regions.add(i, regionsArray.get(i).toString());
			    	}
			    }
			    if( obj != null && obj.has("categories") && !obj.isNull("categories") ) {
			    	JSONArray categoriesArray = obj.getJSONArray("categories");
			    	
			    	if ( categoriesArray != null && categoriesArray.length() > 0 ) {
				    	for(int i=0; i<categoriesArray.length(); i++)
				    		this.categories.add(i, categoriesArray.get(i).toString());
			    	}
			    }
			    if( obj != null && obj.has("latitude") && !obj.isNull("latitude") )
			    	this.latitude = Float.valueOf(obj.getString("latitude"));
			    if( obj != null && obj.has("longitude") && !obj.isNull("longitude") )
			    	this.longitude = Float.valueOf(obj.getString("longitude"));
			    if( obj != null && obj.has("avg_rating") && !obj.isNull("avg_rating") ) {
			    	this.avgRating = Float.valueOf(obj.getString("avg_rating"));
			    }
			    if( obj != null && obj.has("rating_img_url") && !obj.isNull("rating_img_url") ) {
			    	this.ratingImgUrl = obj.getString("rating_img_url");
			    }
			    if( obj != null && obj.has("rating_s_img_url") && !obj.isNull("rating_s_img_url") ) {
			    	this.ratingSmallImgUrl = obj.getString("rating_s_img_url");
			    }
			    if( obj != null && obj.has("product_grade") && !obj.isNull("product_grade") )
			    	this.productGrade = obj.getInt("product_grade");
			    if( obj != null && obj.has("decoration_grade") && !obj.isNull("decoration_grade") )
			    	this.decorationGrade = obj.getInt("decoration_grade");
			    if( obj != null && obj.has("service_grade") && !obj.isNull("service_grade") )
			    	this.serviceGrade = obj.getInt("service_grade");
			    if( obj != null && obj.has("product_score") && !obj.isNull("product_score") )
			    	this.productScore = Float.valueOf(obj.getString("product_score"));
			    if( obj != null && obj.has("decoration_score") && !obj.isNull("decoration_score") )
			    	this.decorationScore = Float.valueOf(obj.getString("decoration_score"));
			    if( obj != null && obj.has("service_score") && !obj.isNull("service_score") )
			    	this.serviceScore = Float.valueOf(obj.getString("service_score"));
			    if( obj != null && obj.has("avg_price") && !obj.isNull("avg_price") ) {
			    	this.avgPrice = obj.getInt("avg_price");
			    }
			    if( obj != null && obj.has("review_count") && !obj.isNull("review_count") )
			    	this.reviewCount= obj.getInt("review_count");
			    if( obj != null && obj.has("review_list_url") && !obj.isNull("review_list_url") )
			    	this.reviewListUrl = obj.getString("review_list_url");
			    if( obj != null && obj.has("distance") && !obj.isNull("distance") )
			    	this.distance = obj.getInt("distance");
			    if( obj != null && obj.has("business_url") && !obj.isNull("business_url") )
			    	this.businessUrl = obj.getString("business_url");
			    if( obj != null && obj.has("photo_url") && !obj.isNull("photo_url") )
			    	this.photoUrl = obj.getString("photo_url");
			    if( obj != null && obj.has("s_photo_url") && !obj.isNull("s_photo_url") )
			    	this.smallPhotoUrl = obj.getString("s_photo_url");
			    if( obj != null && obj.has("photo_count") && !obj.isNull("photo_count") )
			    	this.photoCount = obj.getInt("photo_count");
			    if( obj != null && obj.has("photo_list_url") && !obj.isNull("photo_list_url") )
			    	this.photoListUrl = obj.getString("photo_list_url");
			    if( obj != null && obj.has("has_coupon") && !obj.isNull("has_coupon") ) {
			    	this.hasCoupon = obj.getInt("has_coupon");
			    }
			    if( obj != null && obj.has("coupon_id") && !obj.isNull("coupon_id") )
			    	this.couponId = obj.getInt("coupon_id");
			    if( obj != null && obj.has("coupon_description") && !obj.isNull("coupon_description") )
			    	this.couponDescription = obj.getString("coupon_description");
			    if( obj != null && obj.has("coupon_url") && !obj.isNull("coupon_url") )
			    	this.couponUrl = obj.getString("coupon_url");
			    if( obj != null && obj.has("has_deal") && !obj.isNull("has_deal") ) {
			    	this.hasDeal = obj.getInt("has_deal");
			    }
			    if( obj != null && obj.has("deal_count") && !obj.isNull("deal_count") )
			    	this.dealCount= obj.getInt("deal_count");
			    if( obj != null && obj.has("deals") && !obj.isNull("deals") ) {
			    	JSONArray dealsArray = obj.getJSONArray("deals");
			    	
			    	if ( dealsArray != null && dealsArray.length() > 0 ) {
						Deal deal;
				    	// Each deal object must carry id, description and url. If one is missing,
				    	// getString throws JSONException and parsing stops with false; the deals
				    	// added before it stay in the list.
				    	for(int i=0; i<dealsArray.length(); i++) {
				    		deal = new Deal(); 
				    		deal.setId(dealsArray.getJSONObject(i).getString("id"));
				    		deal.setDescription(dealsArray.getJSONObject(i).getString("description"));
				    		deal.setUrl(dealsArray.getJSONObject(i).getString("url"));
				    		this.deals.add(i, deal);
				    	}
			    	}
			    }
			    if( obj != null && obj.has("has_online_reservation") && !obj.isNull("has_online_reservation") ) {
			    	this.hasOnlineReservation = obj.getInt("has_online_reservation");
			    }
			    if( obj != null && obj.has("online_reservation_url") && !obj.isNull("online_reservation_url") )
			    	this.onlineReservationUrl = obj.getString("online_reservation_url");
			    
			    // Reached only when no key above threw, so true means every present key was read.
			    ret = true;
			}
		} catch (JSONException e) {
			// Logs a fixed message and prints the stack trace. The caller sees only the false
			// result.
			Logger.info("FindBuinessResponce parseJson error");
			e.printStackTrace();
		}
		
		return ret;
	}
}
