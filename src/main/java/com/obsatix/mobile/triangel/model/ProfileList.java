/*
 * Holds a list of profiles; the setter keeps the given list itself, so later changes to it show
 * through here.
 */
package com.obsatix.mobile.triangel.model;

import java.util.List;

public class ProfileList {
	private List<Profile> profiles;

	public List<Profile> getProfiles() {
		return profiles;
	}

	public void setProfiles(List<Profile> profiles) {
		this.profiles = profiles;
	}
}
