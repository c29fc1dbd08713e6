package com.obsatix.mobile.triangel.model;

/**
 * A local photo: its path and its date key.
 */
public class Address {
	private String secondary;
	private String tertiary;

	public Address(String secondary, String tertiary) {
		this.secondary = secondary;
		this.tertiary = tertiary;
	}

	public String getSecondary() {
		return secondary;
	}

	public String getTertiary() {
		return tertiary;
	}
}
