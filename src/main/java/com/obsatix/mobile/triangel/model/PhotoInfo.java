package com.obsatix.mobile.triangel.model;

/**
 * A local photo: its path and its date key.
 */
public class PhotoInfo {
	private String path;
	private String date;

	public PhotoInfo(String path, String date) {
		this.path = path;
		this.date = date;
	}

	public String getPath() {
		return path;
	}

	public String getDate() {
		return date;
	}
}
