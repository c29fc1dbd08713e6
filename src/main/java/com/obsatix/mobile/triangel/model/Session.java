package com.obsatix.mobile.triangel.model;

import java.io.Serializable;

/**
 * Another user as seen by the current one: the distance in metres, the last login time and the
 * follow state (also read as type).
 */
public class Session implements Serializable {
	private UserInfo2 info;
	private int state;
	private long distance;
	private String loginTime;

	public UserInfo2 getInfo() {
		return info;
	}

	public void setInfo(UserInfo2 info) {
		this.info = info;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public int getType() {
		return state;
	}

	public void setType(int type) {
		state = type;
	}
}
