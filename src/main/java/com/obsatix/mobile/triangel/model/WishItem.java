package com.obsatix.mobile.triangel.model;

/**
 * One applicant of a wish: the apply state, the follow state and the user.
 */
public class WishItem {
	private int applyState;
	private int followState;
	private UserInfo2 target;

	public int getApplyState() {
		return applyState;
	}

	public void setApplyState(int applyState) {
		this.applyState = applyState;
	}

	public int getFollowState() {
		return followState;
	}

	public void setFollowState(int followState) {
		this.followState = followState;
	}

	public UserInfo2 getTarget() {
		return target;
	}

	public void setTarget(UserInfo2 target) {
		this.target = target;
	}
}
