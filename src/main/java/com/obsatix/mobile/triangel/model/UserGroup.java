package com.obsatix.mobile.triangel.model;

import java.util.List;

/**
 * The users who admired a wish and their number.
 */
public class UserGroup {
	private int count;
	private List<UserInfo2> members;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<UserInfo2> getMembers() {
		return members;
	}

	public void setMembers(List<UserInfo2> members) {
		this.members = members;
	}
}
