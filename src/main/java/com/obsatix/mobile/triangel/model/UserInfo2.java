/*
 * Describes one user as a Gson-serializable bean. Several getters return the same field under
 * other names. mergeFrom overlays a fresh copy of a user onto this one, and parseToken reads the
 * login answer into Credentials. Unset fields keep Java defaults, except sex, which starts at -1
 * so that "unknown" differs from a real value of 0.
 */
package com.obsatix.mobile.triangel.model;

import android.content.Context;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user. status holds the server user id, city the nickname, remark the chat user name and
 * userId the session token (null when logged out). longitude and latitude are the own position,
 * also read as score and rating, and defaultCity the located city; -1 means no position.
 */
public class UserInfo2 implements Serializable {

	private int status;
	private String phone;
	private String city;
	private int height;
	private int weight;
	private int age;
	private String constellation;
	private List<String> bodyTypes;
	private String job;
	private String income;
	private List<String> interests;
	private String birthday;
	/**
	 * -1 means unknown. mergeFrom takes sex only when the other side holds 0 or more, so an unset
	 * -1 never overwrites a known value.
	 */
	private int sex = -1;
	private String avatar;
	private String signature;
	private int wishStatus;
	private String remark;
	private String userId;
	private float latitude = -1;
	private float longitude = -1;
	private String defaultCity;

	public UserInfo2(Context context) {
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getNickname() {
		return city;
	}

	public String getNickName() {
		return city;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public void setBodyTypes(List<String> bodyTypes) {
		this.bodyTypes = bodyTypes;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public void setInterests(List<String> interests) {
		this.interests = interests;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPhotoUrl() {
		return avatar;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setWishStatus(int wishStatus) {
		this.wishStatus = wishStatus;
	}

	public int getWishCount() {
		return wishStatus;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getChatUserName() {
		return remark;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUid() {
		return userId;
	}

	public String getToken() {
		return userId;
	}

	public String getId() {
		return userId;
	}

	public String getAccountId() {
		return userId;
	}

	public String getName() {
		return userId;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getRating() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public float getScore() {
		return longitude;
	}

	public void setDefaultCity(String defaultCity) {
		this.defaultCity = defaultCity;
	}

	public String getCityCode() {
		return defaultCity;
	}

	public String getLocation() {
		return defaultCity;
	}

	public String getProvince() {
		return defaultCity;
	}

	/**
	 * Copies what the other user holds, keeping this user's token, chat name and position.
	 */
	public void mergeFrom(UserInfo2 info) {
		// status is copied whatever it holds, even 0, unlike the fields below.
		status = info.status;
		// Strings replace only when the other side's value is non-null, so a missing value keeps
		// the stored one.
		if (info.phone != null) phone = info.phone;
		if (info.city != null) city = info.city;
		// Numbers replace only when positive: with 170 stored, an incoming height of 0 keeps 170,
		// while 175 replaces it.
		if (info.height > 0) height = info.height;
		if (info.weight > 0) weight = info.weight;
		if (info.age > 0) age = info.age;
		if (info.constellation != null) constellation = info.constellation;
		// The other user's list itself is taken, so both objects then share one list.
		if (info.bodyTypes != null) bodyTypes = info.bodyTypes;
		if (info.job != null) job = info.job;
		if (info.income != null) income = info.income;
		if (info.interests != null) interests = info.interests;
		if (info.birthday != null) birthday = info.birthday;
		// A sex of 0 or more replaces the stored value, so an incoming 0 is taken, while -1 leaves
		// the stored value.
		if (info.sex >= 0) sex = info.sex;
		if (info.avatar != null) avatar = info.avatar;
		if (info.signature != null) signature = info.signature;
		// wishStatus is taken only above 0: with 5 stored, 3 replaces it, but 0 leaves 5.
		if (info.wishStatus > 0) wishStatus = info.wishStatus;
	}

	/**
	 * Gson writes each non-null field, so null strings and lists are left out of the text.
	 */
	public String toJson() {
		return new Gson().toJson(this);
	}

	public static UserInfo2 fromJson(String json) {
		// Gson throws JsonSyntaxException on malformed text; nothing in this method catches it.
		return new Gson().fromJson(json, UserInfo2.class);
	}

	/**
	 * Reads the login answer; null unless "message" is "成功" and the inner "code" is 1.
	 */
	public static Credentials parseToken(Context context, String loginResult) {
		try {
			// Text that is not JSON throws JSONException here and ends in the null return.
			JSONObject result = new JSONObject(loginResult);
			// The answer nests: an outer object holds message and data, and data holds a code and
			// a second data object with the login fields.
			JSONObject data = result.optJSONObject("data");
			// optString and optJSONObject do not throw, and data is checked for null before use.
			// code must be exactly 1; optInt gives 0 when it is absent.
			if ("成功".equals(result.optString("message")) && data != null && data.optInt("code") == 1) {
				// getJSONObject throws when the inner data object is missing, which also ends in
				// null.
				JSONObject login = data.getJSONObject("data");
				// session_id is required, since getString throws without it. j_user and j_pass may
				// be absent and then come back as null.
				return new Credentials(login.getString("session_id"), login.optString("j_user", null), login.optString("j_pass", null));
			}
		} catch (JSONException e) {
			// Errors are only printed, so callers see nothing but the null return.
			e.printStackTrace();
		}
		return null;
	}
}
