package com.obsatix.mobile.triangel.model;

/**
 * One applicant of a wish: the apply state, the follow state and the user.
 */
public class WishItem {
	private int score;
	private int limit;
	private UserInfo2 target;

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public UserInfo2 getTarget() {
		return target;
	}

	public void setTarget(UserInfo2 target) {
		this.target = target;
	}
}
