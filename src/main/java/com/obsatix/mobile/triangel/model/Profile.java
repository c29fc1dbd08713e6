/*
 * Carries one wish as a serializable bean. Every field is private, with a getter and a setter that
 * read or store it as is, with no checks or conversion. Because it implements Serializable, it can
 * travel in an Intent extra or a Bundle; the default tags ArrayList serializes along with it.
 */
package com.obsatix.mobile.triangel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A wish. id is the wish id, nickname the text, tags the photo URLs, province the city, city the
 * district, occupation the address, company the business name, applied 1 once the current user
 * applied, state 0 open, 1 finished or 2 closed, score and rating the author's position,
 * createTime the creation time in seconds, visits the admirers and points 1 once the current user
 * admired it.
 */
public class Profile implements Serializable {
	/**
	 * Numeric fields start at 0 and String fields at null until set, so 0 can mean either unset or
	 * a real value, such as state open or not applied.
	 */
	private int id;
	private int authorId;
	private String nickname;
	/**
	 * Starts as an empty list, so getTags is non-null unless setTags(null) is called. getTags
	 * returns this list itself, so adding to it changes the Profile.
	 */
	private List<String> tags = new ArrayList<String>();
	private String country;
	private String province;
	private String city;
	private String occupation;
	private String company;
	private int applied;
	private int state;
	private int businessId;
	private int publicFlag;
	/**
	 * Stored as float. For example, near 116 degrees the gap between neighbouring floats is about
	 * 0.0000076 degrees, under a metre.
	 */
	private float latitude;
	private float longitude;
	private float score;
	private float rating;
	/**
	 * Kept as a String although it holds seconds, so callers must parse it before doing
	 * arithmetic.
	 */
	private String createTime;
	private int views;
	private int applicants;
	private int visits;
	private int points;
	private String authorName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAuthorId() {
		return authorId;
	}

	public void setAuthorId(int authorId) {
		this.authorId = authorId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public List<String> getTags() {
		return tags;
	}

	/**
	 * Stores the caller's list without copying it, so later changes the caller makes show here.
	 */
	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public int getApplied() {
		return applied;
	}

	public void setApplied(int applied) {
		this.applied = applied;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public int getPublicFlag() {
		return publicFlag;
	}

	public void setPublicFlag(int publicFlag) {
		this.publicFlag = publicFlag;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public int getApplicants() {
		return applicants;
	}

	public void setApplicants(int applicants) {
		this.applicants = applicants;
	}

	public int getVisits() {
		return visits;
	}

	public void setVisits(int visits) {
		this.visits = visits;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
}
