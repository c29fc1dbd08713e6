/*
 * Only city and letter have setters; province and region have getters alone, so nothing here
 * assigns them and they read null.
 */
package com.obsatix.mobile.triangel.filter.model;

/**
 * A city in the city list with its index letter.
 */
public class CityEntry {
	private String city;
	private String letter;
	private String province;
	private String region;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getProvince() {
		return province;
	}

	public String getRegion() {
		return region;
	}
}
