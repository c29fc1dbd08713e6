/*
 * Collects the options for a business search and turns them into string request parameters through
 * toParamMap. Each field starts at a marker value (-1, 0, 1000, null or 1) that toParamMap treats
 * as "not set" and leaves out. Only the location, text filters, platform and sort have setters, so
 * every other field keeps its initial value in every map this class builds.
 */
package com.obsatix.mobile.triangel.api.model;

import java.util.HashMap;
import java.util.Map;

public class BusinessSearchParams {
    /**
     * -1 marks latitude as unset, so an explicit latitude of -1 is also left out of the map.
     * Longitude works the same way.
     */
    private float latitude = -1;

    private float longitude = -1;

    private int offsetType = 0;

    /**
     * 1000 doubles as the marker for "no radius key", so a radius of exactly 1000 is never sent.
     */
    private int radius = 1000;

	private String city = null;
    private String region = null;

	private String category = null;

	private String keyword = null;

	private int outOffsetType = 1;

	private int platform = 2;

    /**
     * -1 keeps has_coupon out of the map. With no setter, it always stays out, as do has_deal and
     * has_online_reservation.
     */
    private int hasCoupon = -1;

    private int hasDeal = -1;

    private int hasOnlineReservation = -1;

    /**
     * A sort of 1 is omitted like the other defaults, so setSort(1) sends no sort key.
     */
    private int sort = 1;
    private int limit = 20;

	private int page = 1;

    // Output format. Default is json.
    private String format = "json";

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }
    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public void setRegion(String region) {
        this.region = region;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    public void setPlatform(int platform) {
        this.platform = platform;
    }
    public void setSort(int sort) {
        this.sort = sort;
    }

    // Values still at their defaults are left out, except platform, limit, page and format
    public Map<String, String> toParamMap() {
        // A new HashMap is built on each call, so key order in the result is not fixed.
        Map<String, String> map = new HashMap<String, String>();
		
		if ( latitude != -1 )
			map.put("latitude", "" + latitude);
		if ( longitude != -1 )
			map.put("longitude", "" + longitude);
		if ( offsetType != 0 )
			map.put("offset_type", "" + offsetType);
		if ( radius != 1000 )
			map.put("radius", "" + radius);
		if ( city != null )
			map.put("city", city);
		if ( region != null )
			map.put("region", region);
		if ( category != null )
			map.put("category", category);
		if ( keyword != null )
			map.put("keyword", keyword);
		if ( outOffsetType != 1 )
			map.put("out_offset_type", "" + outOffsetType);
        // platform has no "unset" marker and is sent on every call, with 2 when setPlatform was
        // never called.
        map.put("platform", "" + platform);
		if ( hasCoupon != -1 )
			map.put("has_coupon", "" + hasCoupon);
		if ( hasDeal != -1 )
			map.put("has_deal", "" + hasDeal);
		if ( hasOnlineReservation != -1 )
			map.put("has_online_reservation", "" + hasOnlineReservation);
		if ( sort != 1 )
			map.put("sort", "" + sort);
		map.put("limit", "" + limit);
		map.put("page", "" + page);
		map.put("format", "" + format);
		
		return map;
    }
}
