package com.obsatix.mobile.triangel.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of recommended wishes; the distance is where the next batch starts.
 */
public class Cluster {
	private double distance;
	private List<Profile> profiles = new ArrayList<Profile>();

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public List<Profile> getProfiles() {
		return profiles;
	}

	public void setProfiles(List<Profile> profiles) {
		this.profiles = profiles;
	}

	public void copyFrom(Cluster cluster) {
		distance = cluster.distance;
		profiles = new ArrayList<Profile>(cluster.profiles);
	}
}
