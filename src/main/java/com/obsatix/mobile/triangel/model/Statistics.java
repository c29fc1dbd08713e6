/*
 * Plain holder for the user's counters, which SettingsActivity reads to pass wish totals to the
 * list screens. Every counter starts at 0, so an instance that was never filled reports zero for
 * each.
 */
package com.obsatix.mobile.triangel.model;

/**
 * The user's counters: fans, followed users, wishes, admired wishes, applied wishes and collected
 * places.
 */
public class Statistics {
	/**
	 * Setters store any value as given, negative ones included; nothing here checks a range.
	 */
	private int fans;
	private int wishes;
	private int follows;
	private int admiredWishes;
	private int appliedWishes;
	private int collectedPlaces;

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public int getWishes() {
		return wishes;
	}

	public void setWishes(int wishes) {
		this.wishes = wishes;
	}

	public int getFollows() {
		return follows;
	}

	public void setFollows(int follows) {
		this.follows = follows;
	}

	public int getAdmiredWishes() {
		return admiredWishes;
	}

	public void setAdmiredWishes(int admiredWishes) {
		this.admiredWishes = admiredWishes;
	}

	public int getAppliedWishes() {
		return appliedWishes;
	}

	public void setAppliedWishes(int appliedWishes) {
		this.appliedWishes = appliedWishes;
	}

	public void setCollectedPlaces(int collectedPlaces) {
		this.collectedPlaces = collectedPlaces;
	}
}
