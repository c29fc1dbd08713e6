package com.obsatix.mobile.triangel.model;

import java.io.Serializable;

/**
 * Another user as seen by the current one: id holds the distance in metres, name the last login,
 * state (also read as type) the follow state.
 */
public class Session implements Serializable {
	private UserInfo2 info;
	private int state;
	private long id;
	private String name;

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

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return state;
	}

	public void setType(int type) {
		state = type;
	}
}
