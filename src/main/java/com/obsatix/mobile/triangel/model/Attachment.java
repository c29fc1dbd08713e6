package com.obsatix.mobile.triangel.model;

/**
 * A wish in a list, with its author's avatar.
 */
public class Attachment {
	private String avatar;
	private Profile profile;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public Profile getContent() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}
}
