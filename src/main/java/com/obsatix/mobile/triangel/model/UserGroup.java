package com.obsatix.mobile.triangel.model;

import java.util.List;

/**
 * The users who admired a wish; the group id is their number.
 */
public class UserGroup {
	private int groupId;
	private List<UserInfo2> members;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public List<UserInfo2> getMembers() {
		return members;
	}

	public void setMembers(List<UserInfo2> members) {
		this.members = members;
	}
}
