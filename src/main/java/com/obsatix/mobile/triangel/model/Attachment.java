package com.obsatix.mobile.triangel.model;

/**
 * A wish in a list, with its author's avatar as the title.
 */
public class Attachment {
	private String title;
	private Profile profile;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Profile getContent() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}
}
