package com.obsatix.mobile.triangel.model;

/**
 * The user's counters: follows holds the fans, views the followed users, likes the wishes, posts
 * the applied wishes, reports the admired wishes and blocks the collected places.
 */
public class Statistics {
	private int follows;
	private int likes;
	private int views;
	private int reports;
	private int posts;
	private int blocks;

	public int getFollows() {
		return follows;
	}

	public void setFollows(int follows) {
		this.follows = follows;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public int getReports() {
		return reports;
	}

	public void setReports(int reports) {
		this.reports = reports;
	}

	public int getPosts() {
		return posts;
	}

	public void setPosts(int posts) {
		this.posts = posts;
	}

	public void setBlocks(int blocks) {
		this.blocks = blocks;
	}
}
