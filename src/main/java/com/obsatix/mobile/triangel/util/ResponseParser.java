/*
 * Turns JSON response strings from the server into the app's model objects, booleans, strings or
 * int arrays, with one static method for each kind of response. Every method except parsePhotoUrl
 * checks the same envelope: a top-level "message" equal to "成功", then a "data" object whose "code"
 * must be 1. When there is a payload, it sits under that object's own "data" key. All methods but
 * parsePhotoUrl and parseMessageStatusFromFriendId also pass that object's "status", when present,
 * to ResponseMessages.showResponseMessage before "code" is tested. Any failed check falls through
 * to a null or false return, and JSONException is caught and printed, so a caller cannot tell a
 * malformed body from a refused request. The class keeps no state, so its methods can be called in
 * any order.
 */
package com.obsatix.mobile.triangel.util;

import android.content.Context;
import android.text.TextUtils;

import com.obsatix.mobile.triangel.AppConstants;
import com.obsatix.mobile.triangel.model.Attachment;
import com.obsatix.mobile.triangel.model.Choice;
import com.obsatix.mobile.triangel.model.Cluster;
import com.obsatix.mobile.triangel.model.ItemListHolder;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.ProfileList;
import com.obsatix.mobile.triangel.model.Session;
import com.obsatix.mobile.triangel.model.Statistics;
import com.obsatix.mobile.triangel.model.UserGroup;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.model.WishItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Parses server responses; a result is only built when "message" is "成功" and the inner "code" is 1.
public class ResponseParser {
	/**
	 * Decodes the percent-encoded body with URLDecoder as UTF-8, which also turns "+" into a
	 * space, then reads a flat object whose "code" must be 1 and whose "data" holds a relative
	 * path. It never looks at "message". For {"code":1,"data":"a/b.jpg"} it returns
	 * AppConstants.imageUrl() followed by "a/b.jpg". A missing, null or empty "data", any other
	 * code, or a parse failure gives null.
	 */
	public static String parsePhotoUrl(String photoJsonResult){
		JSONObject result = null;
		try {
			try {
				Logger.info("parsePhotoJsonResult result = "+URLDecoder.decode(photoJsonResult,"UTF-8"));
				// If the UTF-8 decode throws UnsupportedEncodingException, result stays null, the
				// checks below fail and the method returns null rather than throwing.
				result = new JSONObject(URLDecoder.decode(photoJsonResult,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (result != null && result.has("code") && !result.isNull("code")) {
				// getInt accepts either a JSON number or a numeric string, so both 1 and "1" pass
				// the comparison below.
				int status = result.getInt("code");
				Logger.info("parsePhotoJsonResult1 code = "+status);
				if(status==1){
					if (result != null && result.has("data") && !result.isNull("data")) {
						// getString gives the text form of a non-string value, so a numeric "data"
						// would still be appended to the base URL.
						String photoPath = result.getString("data");
						Logger.info("parsePhotoJsonResult1 data = "+photoPath);
						if(photoPath!=null && !TextUtils.isEmpty(photoPath))
							return AppConstants.imageUrl()+photoPath;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Builds a UserInfo2 from the user object in data.data. The "id" key is the only required one,
	 * and any other key is copied only when it is present and not JSON null, so absent keys leave
	 * whatever UserInfo2 starts with. The context goes both to the UserInfo2 constructor and to
	 * ResponseMessages. Any failed check or JSONException gives null.
	 */
	public static UserInfo2 parseUserInfo(Context context, String userInfoJsonResult) {
		JSONObject result = null;
		try {
			result = new JSONObject(userInfoJsonResult);
			Logger.info("parseUserInfoResult result = "+result.toString());
			
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							// The outer "status" is shown before "code" is examined, so a message
							// can appear even when this method goes on to return null. A status
							// string that is not an integer makes Integer.valueOf throw
							// NumberFormatException, and the JSONException handler below does not
							// catch it.
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							// Reading "code" through getString and Integer.valueOf accepts both 1
							// and "1". A string such as "1.0" throws NumberFormatException out of
							// the method.
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								if (data != null && data.has("data") && !data.isNull("data")) {
									JSONObject userInfo = data.getJSONObject("data");
									// Without a non-null "id" the method returns null, even when
									// every other user field is filled.
									if(userInfo.has("id") && !userInfo.isNull("id")){
										UserInfo2 thisUser = new UserInfo2(context);
										
										// The id is stored through setStatus, and it must be an
										// integer string or number.
										thisUser.setStatus(Integer.valueOf(userInfo.getString("id")));
										if(userInfo.has("phone") && !userInfo.isNull("phone")){
											String phone =userInfo.getString("phone");
											thisUser.setPhone(phone);
										}
										if(userInfo.has("nick_name") && !userInfo.isNull("nick_name")){
											String nick_name =userInfo.getString("nick_name");
											// "nick_name" is stored through setCity, as in every
											// user parser in this class.
											thisUser.setCity(nick_name);
										}
										if(userInfo.has("height") && !userInfo.isNull("height")){
											// Height, weight, age and sex all go through
											// Integer.valueOf, so "170" is accepted but "170.5"
											// throws NumberFormatException to the caller.
											int height =Integer.valueOf(userInfo.getString("height"));
											thisUser.setHeight(height);
										}
										if(userInfo.has("weight") && !userInfo.isNull("weight")){
											int weight =Integer.valueOf(userInfo.getString("weight"));
											thisUser.setWeight(weight);
										}
										if(userInfo.has("age") && !userInfo.isNull("age")){
											int age =Integer.valueOf(userInfo.getString("age"));
											thisUser.setAge(age);
										}
										if(userInfo.has("constellation") && !userInfo.isNull("constellation")){
											String constellation =userInfo.getString("constellation");
											thisUser.setConstellation(constellation);
										}
										if(userInfo.has("satbody") && !userInfo.isNull("satbody")){
											String bodyType =userInfo.getString("satbody");
											// split(" ") cuts at every single space. "slim tall"
											// gives ["slim","tall"]. A double space leaves an
											// empty entry between the words, and trailing empty
											// entries are dropped. Arrays.asList returns a
											// fixed-size list, so callers cannot add to it or
											// remove from it.
											List<String> types = Arrays.asList(bodyType.split(" "));
											thisUser.setBodyTypes(types);
										}
										if(userInfo.has("job") && !userInfo.isNull("job")){
											String job =userInfo.getString("job");
											thisUser.setJob(job);
										}
										if(userInfo.has("income") && !userInfo.isNull("income")){
											String income =userInfo.getString("income");
											thisUser.setIncome(income);
										}
										if(userInfo.has("interest") && !userInfo.isNull("interest")){
											String interest =userInfo.getString("interest");
											// Interests use the same single-space split as
											// "satbody", with the same empty-entry behaviour.
											List<String> interests = Arrays.asList(interest.split(" "));
											thisUser.setInterests(interests );
										}
										if(userInfo.has("birthday") && !userInfo.isNull("birthday")){
											String birthday =userInfo.getString("birthday");
											thisUser.setBirthday( birthday);
										}
										if(userInfo.has("sex") && !userInfo.isNull("sex")){
											int sex =Integer.valueOf(userInfo.getString("sex"));
											thisUser.setSex( sex);
										}
										if(userInfo.has("avatar") && !userInfo.isNull("avatar")){
											String avatar =userInfo.getString("avatar");
											thisUser.setAvatar( avatar);
										}
										if(userInfo.has("signature") && !userInfo.isNull("signature")){
											String signature =userInfo.getString("signature");
											thisUser.setSignature( signature);
										}
										if(userInfo.has("wish_status") && !userInfo.isNull("wish_status")){
											int wishStatus =Integer.valueOf(userInfo.getString("wish_status"));
											thisUser.setWishStatus(wishStatus);
										}
										// The user is returned as soon as "id" was found, however
										// few of the optional keys were present.
										return thisUser;
										
									}
								} 
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			// Only JSONException is handled here. NumberFormatException from the Integer.valueOf
			// calls above propagates to the caller instead of producing null.
			Logger.info("parseToken JSONException");
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns true only when the envelope passes and code is 1, and it reads no payload. A wrong
	 * message, a missing data or code, any other code and a JSONException all give false, so the
	 * caller cannot tell them apart.
	 */
	public static boolean parseMakeWishResult(Context context,String wishResult){
		JSONObject result = null;
		try {
			result = new JSONObject(wishResult);
			Logger.info("parseMakeAWishResult result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								return true;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Builds a Statistics object from the counters in data.data. Each of the six counters is read
	 * with getInt and set only when present, so {"fans":4,"wish":2} sets fans to 4 and wishes to 2
	 * and leaves the other four at the Statistics defaults. Any failed check gives null.
	 */
	public static Statistics parseUserSummary(Context context,String userSummary){
		JSONObject result = null;
		try {
			// The raw body is logged before parsing, so it appears in the log even when the
			// JSONObject constructor then throws.
			Logger.info("parseUserSummaryResult start result = "+userSummary.toString());
			result = new JSONObject(userSummary);
			Logger.info("parseUserSummaryResult result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				Logger.info("parseUserSummaryResult result1");
				String message = result.getString("message");
				if("成功".equals(message)){
					Logger.info("parseUserSummaryResult result2");
					if (result != null && result.has("data") && !result.isNull("data")) {
						Logger.info("parseUserSummaryResult result3");
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							Logger.info("parseUserSummaryResult result4");
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								Logger.info("parseUserSummaryResult result5");
								if (data != null && data.has("data") && !data.isNull("data")) {
									JSONObject parameters = data.getJSONObject("data");
									// data.data must be an object. For an array or a string,
									// getJSONObject throws JSONException and the method returns
									// null.
									if(parameters!=null){
										Statistics statistics = new Statistics();
											if(parameters.has("fans") && !parameters.isNull("fans")){
												int fans =parameters.getInt("fans");
												statistics.setFans(fans);
											}
											if(parameters.has("wish") && !parameters.isNull("wish")){
												int wish =parameters.getInt("wish");
												statistics.setWishes(wish);
											}
											if(parameters.has("follow") && !parameters.isNull("follow")){
												int follow =parameters.getInt("follow");
												statistics.setFollows(follow);
											}
											// "up" is stored as admired wishes, "wish_join" as
											// applied wishes and "address_like" as collected
											// places.
											if(parameters.has("up") && !parameters.isNull("up")){
												int up =parameters.getInt("up");
												statistics.setAdmiredWishes(up);
											}
											if(parameters.has("wish_join") && !parameters.isNull("wish_join")){
												int wish_join =parameters.getInt("wish_join");
												statistics.setAppliedWishes(wish_join);
											}
											if(parameters.has("address_like") && !parameters.isNull("address_like")){
												int address_like =parameters.getInt("address_like");
												statistics.setCollectedPlaces(address_like);
											}
											return statistics;
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	/**
	 * Turns the wish array in data.data into Profile objects. Entries without "id" are skipped. A
	 * missing or empty array returns null rather than an empty list, so callers must read null as
	 * both "no wishes" and "failure". The keys map onto Profile setters under other names:
	 * "content" into nickname, "address" into occupation, "store_name" into company.
	 */
	public static List<Profile> parseUserAllWishes(Context context,String allWishResult) {
		JSONObject result = null;
		try {
			
			
			result = new JSONObject(allWishResult);
			Logger.info("parseUserAllWishResult result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				
				String message = result.getString("message");
				if("成功".equals(message)){
					
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								if (data != null && data.has("data") && !data.isNull("data")) {
									JSONArray parameters = data.getJSONArray("data");
									// The length check means an empty array ends in null, never an
									// empty list.
									if(parameters!=null && parameters.length()>0){
										List<Profile> profiles = new ArrayList<Profile>();
										for(int j = 0; j < parameters.length();j++){
											Profile profile = new Profile();
											JSONObject wishesObject = parameters.getJSONObject(j);
											if(wishesObject.has("id") && !wishesObject.isNull("id")){
												profile.setId(wishesObject.getInt("id"));
												if(wishesObject.has("user_id") && !wishesObject.isNull("user_id")){
													profile.setAuthorId(wishesObject.getInt("user_id"));//user_id
												}
												if(wishesObject.has("content") && !wishesObject.isNull("content")){
													profile.setNickname(wishesObject.getString("content"));//content
												}
												if(wishesObject.has("img_str") && !wishesObject.isNull("img_str")){
													// "img_str" is split at single spaces into the tag
													// list, so "a.jpg b.jpg" gives ["a.jpg","b.jpg"].
													profile.setTags(Arrays.asList(wishesObject.getString("img_str").split(" ")));//tags
												}
												if(wishesObject.has("country") && !wishesObject.isNull("country")){
													profile.setCountry(wishesObject.getString("country"));
												}
												if(wishesObject.has("city") && !wishesObject.isNull("city")){
													// "city" is stored as the province and "block" below
													// as the city.
													profile.setProvince(wishesObject.getString("city"));//province(市)
												}
												if(wishesObject.has("block") && !wishesObject.isNull("block")){
													profile.setCity(wishesObject.getString("block"));
												}
												if(wishesObject.has("address") && !wishesObject.isNull("address")){
													profile.setOccupation(wishesObject.getString("address"));//occupation
												}
												if(wishesObject.has("store_name") && !wishesObject.isNull("store_name")){
													profile.setCompany(wishesObject.getString("store_name"));//company
												}
												if(wishesObject.has("apply") && !wishesObject.isNull("apply")){
													// "apply" is read through getString and
													// Integer.valueOf here, as in parseSingleWishDetail
													// and parseHotWishes. parseRecommendWishList and
													// getWishListOfLabel use getInt instead. In these
													// three methods, a value that is not an integer
													// string throws NumberFormatException to the caller.
													profile.setApplied(Integer.valueOf(wishesObject.getString("apply")));
												}
												if(wishesObject.has("flag") && !wishesObject.isNull("flag")){
													profile.setState(wishesObject.getInt("flag"));
												}
												if(wishesObject.has("addr_id") && !wishesObject.isNull("addr_id")){
													profile.setBusinessId(wishesObject.getInt("addr_id"));//addr_id
												}
												if(wishesObject.has("is_public") && !wishesObject.isNull("is_public")){
													profile.setPublicFlag(wishesObject.getInt("is_public"));//is_public
												}
												if(wishesObject.has("longitude") && !wishesObject.isNull("longitude")){
													// "longitude" is stored with setLatitude and
													// "latitude" with setLongitude. All five wish
													// parsers here do the same, so readers of those
													// Profile fields get the pair in this order.
													// Float.valueOf throws NumberFormatException on a
													// non-numeric string.
													profile.setLatitude(Float.valueOf(wishesObject.getString("longitude")));//latitude
												}
												if(wishesObject.has("latitude") && !wishesObject.isNull("latitude")){
													profile.setLongitude(Float.valueOf(wishesObject.getString("latitude")));//longitude
												}
												if(wishesObject.has("u_longitude") && !wishesObject.isNull("u_longitude")){
													// "u_longitude" becomes the score and "u_latitude"
													// below becomes the rating, both parsed with
													// Float.valueOf.
													profile.setScore(Float.valueOf(wishesObject.getString("u_longitude")));
												}
												if(wishesObject.has("u_latitude") && !wishesObject.isNull("u_latitude")){
													profile.setRating(Float.valueOf(wishesObject.getString("u_latitude")));
												}
												if(wishesObject.has("time_stamps") && !wishesObject.isNull("time_stamps")){
													// The timestamp is kept as the raw string, with no
													// date parsing.
													profile.setCreateTime(wishesObject.getString("time_stamps"));//time_stamps
												}
												if(wishesObject.has("join_num") && !wishesObject.isNull("join_num")){
													// "join_num" becomes the applicant count. "up_num"
													// and "up_status" below become visits and points.
													profile.setApplicants(wishesObject.getInt("join_num"));
												}
												if(wishesObject.has("up_num") && !wishesObject.isNull("up_num")){
													profile.setVisits(wishesObject.getInt("up_num"));//visits
												}
												if(wishesObject.has("up_status") && !wishesObject.isNull("up_status")){
													profile.setPoints(wishesObject.getInt("up_status"));//points(积分)
												}
												// Only entries that had "id" reach this add, and
												// skipped entries leave no placeholder. When any
												// entry is skipped, list positions no longer match
												// array indices.
												profiles.add(profile);
											}
										}
										return profiles;
									}
								} 
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns a UserGroup whose count is the "num" value, or null when "num" is 0 or less or
	 * "list" is absent. With an empty "list" the group is returned with no members set.
	 */
	public static UserGroup parseAdmiredNumber(Context context,String admiredNumberResult){
		JSONObject result = null;
		try {
			result = new JSONObject(admiredNumberResult);
			Logger.info("parseAdmiredNumber result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					Logger.info("parseToken1");
					if (result != null && result.has("data") && !result.isNull("data")) {
						Logger.info("parseToken2");
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							Logger.info("parseToken3");
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								Logger.info("parseToken4");
								if (data != null && data.has("data") && !data.isNull("data")) {
									JSONObject parameters = data.getJSONObject("data");
									if(parameters!=null && parameters.has("num") && !parameters.isNull("num")){
										// "num" is taken as the count. For example,
										// {"num":3,"list":[...]} gives count 3 whatever the
										// list holds.
										int count= parameters.getInt("num");
										if(count>0){
											// A positive "num" without a "list" key gives null,
											// not an empty group.
											if(parameters.has("list") && !parameters.isNull("list")){
												UserGroup userGroup= new UserGroup();
												userGroup.setCount(count);
												JSONArray users = parameters.getJSONArray("list");
												// An empty list leaves setMembers uncalled, as the
												// method comment says. A non-empty list always gets
												// a members list, even when every entry is filtered
												// out below.
												if(users.length()>0){
													List<UserInfo2> userInfos = new ArrayList<UserInfo2>();
													for(int j = 0;j<users.length();j++){
														JSONObject u = users.getJSONObject(j);
														// Entries without "id", or with an id of 0 or less,
														// are skipped, so the member list can be shorter
														// than the count.
														// {"num":3,"list":[{"id":5},{"id":0}]} gives count 3
														// with one member.
														if(u!=null && u.has("id") && !u.isNull("id")){
															int id= u.getInt("id");
															if(id>0){
																UserInfo2 info = new UserInfo2(context);
																// The user id is stored through setStatus, matching
																// the other user parsers here.
																info.setStatus(id);
																if(u.has("nick_name") && !u.isNull("nick_name")){
																	info.setCity( u.getString("nick_name"));//cityd代表nick_name
																}
																if(u.has("sex") && !u.isNull("sex")){
																	info.setSex( u.getInt("sex"));//sex
																}
																// The avatar is read from "avatar_img" here, while
																// the other user parsers read "avatar".
																if(u.has("avatar_img") && !u.isNull("avatar_img")){
																	info.setAvatar( u.getString("avatar_img"));
																}
																userInfos.add(info);
															}
														}
													}
													userGroup.setMembers(userInfos);
												}
												return userGroup;
											}
										}
									} 
								} 
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		}
	/**
	 * Turns the array in data.data into Session objects, each wrapping a UserInfo2 built from one
	 * entry, with the entry's relation value kept as the session state. Entries without "id" are
	 * skipped. A missing or empty array, a failed check or a JSONException gives null.
	 */
	public static List<Session> parseAttentionList(Context context,String attentionListResult){
		JSONObject result = null;
		try {
			Logger.info("parseAattentionList start result = "+attentionListResult);
			result = new JSONObject(attentionListResult);
			Logger.info("parseAattentionList result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							int code = Integer.valueOf(data.getString("code"));
							if(code==1){
								if (data != null && data.has("data") && !data.isNull("data")) {
									JSONArray parameters = data.getJSONArray("data");
									if(parameters!=null && parameters.length()>0){
										List<Session> sessions = new ArrayList<Session>();
										for(int j = 0; j<parameters.length();j++){
											
											// A new Session and UserInfo2 are made for every
											// entry, including entries that are then dropped for
											// lacking "id".
											Session session = new Session();
											UserInfo2 userInfo = new UserInfo2(context);
											JSONObject s = parameters.getJSONObject(j);
											if(s.has("id") && !s.isNull("id")){
												userInfo.setStatus(s.getInt("id"));
												if(s.has("nick_name") && !s.isNull("nick_name")){
													userInfo.setCity(s.getString("nick_name"));//cityd代表nick_name
												}
												if(s.has("sex") && !s.isNull("sex")){
													userInfo.setSex(s.getInt("sex"));//sex
												}
												if(s.has("avatar") && !s.isNull("avatar")){
													// Only the first comma-separated part of "avatar" is
													// kept, so "a.jpg,b.jpg" gives "a.jpg" and a string
													// without commas is kept whole.
													userInfo.setAvatar(Arrays.asList(s.getString("avatar").split(",")).get(0));
												}
												if(s.has("constellation") && !s.isNull("constellation")){
													userInfo.setConstellation(s.getString("constellation"));
												}
												if(s.has("age") && !s.isNull("age")){
													userInfo.setAge(s.getInt("age"));
												}
												if(s.has("follow_and_follower") && !s.isNull("follow_and_follower")){
													// getString accepts either a number or a string
													// here. Integer.valueOf then needs an integer form,
													// so 2 or "2" works and "2.0" throws
													// NumberFormatException.
													session.setState(Integer.valueOf(s.getString("follow_and_follower")));//follow_and_follower作为state
												}
												// setInfo runs for every entry that had "id", even
												// when "id" was the only key.
												session.setInfo(userInfo);
												sessions.add(session);
											}
										}
										return sessions;
									}
								}
							}
						}
						
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns true only when code is 1 and data.data is an object with a non-null "ok". The "ok"
	 * value is read but not compared, so {"ok":0} still gives true. A data.data that is not an
	 * object throws JSONException and yields false.
	 */
	public static boolean parseUpdateLocationResult(Context context,String locationResult) {
		JSONObject result = null;
		try {
			result = new JSONObject(locationResult);
			Logger.info("parseUpdateLocationResult result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							// The code is kept as a string and converted with Integer.valueOf at
							// each comparison, so a non-integer code throws NumberFormatException
							// at the first one.
							String status = data.getString("code");
							if(Integer.valueOf(status)==1){
								if (data != null && data.has("data") && !data.isNull("data")) {
									JSONObject locationObject = data.getJSONObject("data");
									if(locationObject != null && locationObject.has("ok") && !locationObject.isNull("ok")){
										locationObject.getString("ok");
										if(Integer.valueOf(status)==1){
											return true;
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Builds a Cluster holding the "min_dis" distance and the recommended wishes. The cluster is
	 * created as soon as code is 1, but it is returned only when data.data is a non-empty array. A
	 * response with "min_dis" and no wishes therefore gives null.
	 */
	public static Cluster parseRecommendWishList(Context context,String recommendWishResult){
		JSONObject result = null;
		try {
			result = new JSONObject(recommendWishResult);
			Logger.info("parseRecomendWishList result = "+result.toString());
			
			if (result != null && result.has("message") && !result.isNull("message")) {
				
				String message = result.getString("message");
				Logger.info("parseToken1");
				if("成功".equals(message)){
					Logger.info("parseToken2");
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						Logger.info("parseToken3");
						if (data != null && data.has("code") && !data.isNull("code")) {
							Logger.info("parseToken4");
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								Logger.info("parseToken5");
								Cluster cluster = new Cluster();
								if(data != null && data.has("min_dis") && !data.isNull("min_dis")){
									Logger.info("parseToken6");
									// "min_dis" is read as text and parsed with Double.valueOf, so
									// both "2.5" and the number 2.5 give 2.5. A non-numeric string
									// throws NumberFormatException to the caller.
									double distance = Double.valueOf(data.getString("min_dis"));//min_dis
									cluster.setDistance(distance);
								}
								if(data != null && data.has("data") && !data.isNull("data")){
									Logger.info("parseToken7");
									JSONArray parameters = data.getJSONArray("data");
									// An empty array ends in null, discarding the distance already
									// set on the cluster.
									if(parameters!=null && parameters.length()>0){
										Logger.info("parseToken8");
										List<Profile> profiles = new ArrayList<Profile>();
										for(int j = 0;j<parameters.length();j++){
											Profile profile = new Profile();
											JSONObject wishesObject = parameters.getJSONObject(j);
											if(wishesObject.has("id") && !wishesObject.isNull("id")){
												profile.setId(wishesObject.getInt("id"));
												if(wishesObject.has("user_id") && !wishesObject.isNull("user_id")){
													profile.setAuthorId(wishesObject.getInt("user_id"));//user_id
												}
												if(wishesObject.has("content") && !wishesObject.isNull("content")){
													profile.setNickname(wishesObject.getString("content"));//content作为nick_name
												}
												if(wishesObject.has("img_str") && !wishesObject.isNull("img_str")){
													profile.setTags(Arrays.asList(wishesObject.getString("img_str").split(" ")));//img_str作为tags
												}
												if(wishesObject.has("country") && !wishesObject.isNull("country")){
													profile.setCountry(wishesObject.getString("country"));//country
												}
												if(wishesObject.has("city") && !wishesObject.isNull("city")){
													profile.setProvince(wishesObject.getString("city"));
												}
												if(wishesObject.has("block") && !wishesObject.isNull("block")){
													profile.setCity(wishesObject.getString("block"));
												}
												if(wishesObject.has("address") && !wishesObject.isNull("address")){
													profile.setOccupation(wishesObject.getString("address"));
												}
												if(wishesObject.has("store_name") && !wishesObject.isNull("store_name")){
													profile.setCompany(wishesObject.getString("store_name"));
												}
												if(wishesObject.has("apply") && !wishesObject.isNull("apply")){
													// Here "apply" is read with getInt, which accepts a
													// number or a numeric string.
													profile.setApplied(wishesObject.getInt("apply"));
												}
												if(wishesObject.has("flag") && !wishesObject.isNull("flag")){
													profile.setState(wishesObject.getInt("flag"));
												}
												if(wishesObject.has("addr_id") && !wishesObject.isNull("addr_id")){
													profile.setBusinessId(wishesObject.getInt("addr_id"));//addr_id
												}
												if(wishesObject.has("is_public") && !wishesObject.isNull("is_public")){
													profile.setPublicFlag(wishesObject.getInt("is_public"));//is_public
												}
												if(wishesObject.has("longitude") && !wishesObject.isNull("longitude")){
													profile.setLatitude(Float.valueOf(wishesObject.getString("longitude")));
												}
												if(wishesObject.has("latitude") && !wishesObject.isNull("latitude")){
													profile.setLongitude(Float.valueOf(wishesObject.getString("latitude")));
												}
												if(wishesObject.has("time_stamps") && !wishesObject.isNull("time_stamps")){
													profile.setCreateTime(wishesObject.getString("time_stamps"));
												}
												if(wishesObject.has("u_longitude") && !wishesObject.isNull("u_longitude")){
													profile.setScore(Float.valueOf(wishesObject.getString("u_longitude")));
												}
												if(wishesObject.has("u_latitude") && !wishesObject.isNull("u_latitude")){
													profile.setRating(Float.valueOf(wishesObject.getString("u_latitude")));
												}
												if(wishesObject.has("view_num") && !wishesObject.isNull("view_num")){
													// "view_num" is read only here and in
													// getWishListOfLabel. "nick_name" into authorName is
													// read only here and in parseHotWishes. Other wish
													// parsers leave those Profile fields unset.
													profile.setViews(wishesObject.getInt("view_num"));
												}
												if(wishesObject.has("join_num") && !wishesObject.isNull("join_num")){
													profile.setApplicants(wishesObject.getInt("join_num"));
												}
												if(wishesObject.has("up_num") && !wishesObject.isNull("up_num")){
													profile.setVisits(wishesObject.getInt("up_num"));
												}
												if(wishesObject.has("up_status") && !wishesObject.isNull("up_status")){
													profile.setPoints(wishesObject.getInt("up_status"));
												}
												if(wishesObject.has("nick_name") && !wishesObject.isNull("nick_name")){
													// The author's "nick_name" goes to authorName, next
													// to "content" already held in nickname.
													profile.setAuthorName(wishesObject.getString("nick_name"));
												}
												profiles.add(profile);
											}
										}
										// The profile list holds only entries that had "id". It
										// can be empty if none did, and the cluster is still
										// returned.
										cluster.setProfiles(profiles);
										return cluster;
									}
								} 
							}
						}
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Builds an ItemListHolder of WishItem entries. Each item carries the entry's "status" and
	 * "follow_and_follower" values and a UserInfo2 target with the person's profile fields. A
	 * missing or empty array, a failed check or a JSONException gives null.
	 */
	public static ItemListHolder parseApplicantsList(Context context,String applicantsListResult) {
		JSONObject result = null;
		try {
			result = new JSONObject(applicantsListResult);
			Logger.info("parseApplicantsList result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								if (data != null && data.has("data") && !data.isNull("data")) {
									JSONArray parameters = data.getJSONArray("data");
									if(parameters!=null && parameters.length()>0){
										ItemListHolder itemListHolder = new ItemListHolder();
										List<WishItem> items = new ArrayList<WishItem>();
										for(int j = 0;j<parameters.length();j++){
											JSONObject i = parameters.getJSONObject(j);
											// Entries without "status" are skipped before any
											// WishItem is made.
											if(i!=null && i.has("status") && !i.isNull("status")){
												WishItem item = new WishItem();
												// Each entry's "status" is kept as the item's apply state,
												// and its "follow_and_follower" below becomes the
												// item's follow state, not a user field.
												item.setApplyState(i.getInt("status"));//status作为applyState
												
												// An entry with "status" but no "id" still creates a
												// WishItem, but that item is never added to the
												// list.
												if(i!=null && i.has("id") && !i.isNull("id")){
													UserInfo2 userInfo = new UserInfo2(context);
													userInfo.setStatus(i.getInt("id"));//id作为status
													if(i.has("nick_name") && !i.isNull("nick_name")){
														// "nick_name" goes into setCity and the id above
														// into setStatus, as in the other user parsers.
														userInfo.setCity(i.getString("nick_name"));//city代表nickname
													}
													if(i.has("sex") && !i.isNull("sex")){
														userInfo.setSex(i.getInt("sex"));
													}
													if(i.has("avatar") && !i.isNull("avatar")){
														// Only the first comma-separated part of "avatar" is
														// kept, so "a.jpg,b.jpg" gives "a.jpg".
														userInfo.setAvatar(Arrays.asList(i.getString("avatar").split(",")).get(0));
													}
													if(i.has("constellation") && !i.isNull("constellation")){
														userInfo.setConstellation(i.getString("constellation"));
													}
													if(i.has("age") && !i.isNull("age")){
														userInfo.setAge(i.getInt("age"));
													}
													if(i.has("j_user") && !i.isNull("j_user")){
														// "j_user" is kept as the remark, the same key
														// parseUserInfoFromJacc uses for its map keys.
														userInfo.setRemark(i.getString("j_user"));//j_user作为remark
													}
													if(i.has("follow_and_follower") && !i.isNull("follow_and_follower")){
														item.setFollowState(Integer.valueOf(i.getString("follow_and_follower")));//follow_and_follower作为followState
													}
													item.setTarget(userInfo);
													items.add(item);
												}
												// setItems runs after each entry that has "status"
												// and hands over the same list object each time, so
												// the holder ends up with the full list. If no entry
												// has "status", it never runs and the holder is
												// returned with its items unset.
												itemListHolder.setItems(items);
											}
										}
										return itemListHolder;
									}
								} 
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns a Session only when data.data has a "distance" of 0 or more and data has a "user"
	 * object. The user's "id" must be above 0 for info and type to be set; otherwise the session
	 * comes back with only its distance and login time.
	 */
	public static Session parseOtherDistance(Context context,String otherDistanceResult) {
		JSONObject result = null;
		try {
			
			Logger.info("parseOtherDistance result1 = "+otherDistanceResult);
			// The raw body is logged before parsing, so it is visible even if the JSONObject
			// constructor throws.
			result = new JSONObject(otherDistanceResult);
			Logger.info("parseOtherDistance result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				
				String message = result.getString("message");
				if("成功".equals(message)){
					Logger.info("parseToken1");
					if (result != null && result.has("data") && !result.isNull("data")) {
						Logger.info("parseToken2");
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							Logger.info("parseToken3");
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								Logger.info("parseToken4");
								if (data != null && data.has("data") && !data.isNull("data")) {
									// Distance and login time come from data.data, while the user
									// object is read from data's "user" key, next to data.data
									// rather than inside it.
									JSONObject D = data.getJSONObject("data");
									if(D!=null && D.has("distance") && !D.isNull("distance")){
										// getLong reads the distance. A negative value skips
										// everything below and the method returns null.
										long distance= D.getLong("distance");//distance
										if(distance>=0){
											
											Session session = new Session();
											session.setDistance(distance);
											if(D.has("login_time") && !D.isNull("login_time")){
												// The login time is kept as the raw string.
												session.setLoginTime(D.getString("login_time"));//login_time作为loginTime
											}
											// Without a "user" object no session is returned.
											if(data!=null &&  data.has("user") && !data.isNull("user") ){
												JSONObject U = data.getJSONObject("user");
												if(U!=null && U.has("id") && !U.isNull("id")){
													int id = U.getInt("id");
													// An id of 0 or less keeps the session but leaves
													// its info and type unset.
													if(id>0){
														UserInfo2 userInfo = new UserInfo2(context);
														userInfo.setStatus(id);
														if(U.has("phone") && !U.isNull("phone")){
															String phone =U.getString("phone");
															userInfo.setPhone(phone);
														}
														if(U.has("nick_name") && !U.isNull("nick_name")){
															String nick_name =U.getString("nick_name");
															userInfo.setCity(nick_name);
														}
														if(U.has("height") && !U.isNull("height")){
															// Height, weight, age and sex go through
															// Integer.valueOf, so an integer string or number
															// works and a decimal string throws
															// NumberFormatException to the caller.
															int height =Integer.valueOf(U.getString("height"));
															userInfo.setHeight(height);
														}
														if(U.has("weight") && !U.isNull("weight")){
															int weight =Integer.valueOf(U.getString("weight"));
															userInfo.setWeight(weight);
														}
														if(U.has("age") && !U.isNull("age")){
															int age =Integer.valueOf(U.getString("age"));
															userInfo.setAge(age);
														}
														if(U.has("constellation") && !U.isNull("constellation")){
															String constellation =U.getString("constellation");
															userInfo.setConstellation(constellation);
														}
														if(U.has("satbody") && !U.isNull("satbody")){
															String bodyType =U.getString("satbody");
															// "satbody" and "interest" are split at single
															// spaces into fixed-size lists, as in parseUserInfo.
															List<String> types = Arrays.asList(bodyType.split(" "));
															userInfo.setBodyTypes(types);
														}
														if(U.has("job") && !U.isNull("job")){
															String job =U.getString("job");
															userInfo.setJob(job);
														}
														if(U.has("income") && !U.isNull("income")){
															String income =U.getString("income");
															userInfo.setIncome(income);
														}
														if(U.has("interest") && !U.isNull("interest")){
															String interest =U.getString("interest");
															List<String> interests = Arrays.asList(interest.split(" "));
															userInfo.setInterests(interests );
														}
														if(U.has("birthday") && !U.isNull("birthday")){
															String birthday =U.getString("birthday");
															userInfo.setBirthday( birthday);
														}
														if(U.has("sex") && !U.isNull("sex")){
															int sex =Integer.valueOf(U.getString("sex"));
															userInfo.setSex( sex);
														}
														if(U.has("avatar") && !U.isNull("avatar")){
															String avatar =U.getString("avatar");
															// The avatar string is kept whole here, unlike the
															// comma split in parseAttentionList.
															userInfo.setAvatar( avatar);
														}
														if(U.has("j_user") && !U.isNull("j_user")){
															String j_user =U.getString("j_user");
															userInfo.setRemark( j_user);//j_user作为remark
														}
														if(U.has("status") && !U.isNull("status")){
															// The user's own "status" becomes the session type,
															// not a UserInfo2 field.
															session.setType(Integer.valueOf(U.getString("status")));
														}
														session.setInfo(userInfo);
													}
												}
												
												// The session is returned once "user" exists,
												// whether or not its id passed, so callers may get
												// info left unset.
												return session;
											}
											
										}
									}
								} 
								
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns true only when code is 1. The extra log lines mark how far parsing got, and no
	 * payload is read. Any other outcome, including a JSONException, gives false.
	 */
	public static boolean parseApplyStateResult(Context context,String applyResult) {
		JSONObject result = null;
		try {
			Logger.info("parseApplyStateResult start result = "+applyResult);
			result = new JSONObject(applyResult);
			Logger.info("parseApplyStateResult result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					Logger.info("parseToken1");
					if (result != null && result.has("data") && !result.isNull("data")) {
						Logger.info("parseToken2");
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							Logger.info("parseToken3");
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								Logger.info("parseToken4");
								return true;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Returns the elements of data.data in array order. An empty array gives an empty list, unlike
	 * the wish parsers, which return null for an empty array.
	 */
	public static List<String> getLabelsOfCategory(Context context,String getLabelResult) {
		JSONObject result = null;
		try {
			result = new JSONObject(getLabelResult);
			Logger.info("getLabelOfCategoryResult result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					Logger.info("parseToken1");
					if (result != null && result.has("data") && !result.isNull("data")) {
						Logger.info("parseToken2");
						JSONObject data = result.getJSONObject("data");
						
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							Logger.info("parseToken3");
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								Logger.info("parseToken4");
								// data.data must be an array. Anything else makes getJSONArray
								// throw JSONException and the method returns null.
								if (data.has("data") && !data.isNull("data")) {
									List<String> labels = new ArrayList<String>();
									JSONArray l = data.getJSONArray("data");
									for(int s = 0; s < l.length();s++){
										// getString gives the text form of a non-string element,
										// so a numeric label such as 5 becomes "5".
										labels.add(l.getString(s));
									}
									return labels;
								} 
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Builds a ProfileList from the wish array in data.data. It reads the same keys as
	 * parseRecommendWishList except "up_status" and "nick_name", so points and authorName stay
	 * unset. A missing or empty array gives null.
	 */
	public static ProfileList getWishListOfLabel(Context context,String getWishListResult){
		JSONObject result = null;
		try {
			
			Logger.info("getWishListOfLabelResult result1 = "+getWishListResult);
			result = new JSONObject(getWishListResult);
			Logger.info("getWishListOfLabelResult result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				
				String message = result.getString("message");
				Logger.info("parseToken1");
				if("成功".equals(message)){
					Logger.info("parseToken2");
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						Logger.info("parseToken3");
						if (data != null && data.has("code") && !data.isNull("code")) {
							Logger.info("parseToken4");
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								Logger.info("parseToken5");
								// The ProfileList is created before the array is checked, but it
								// is only returned when the array is non-empty.
								ProfileList profileList= new ProfileList();
								
								if (data != null && data.has("data") && !data.isNull("data")) {
									Logger.info("parseToken7");
									JSONArray parameters = data.getJSONArray("data");
									if(parameters!=null && parameters.length()>0){
										Logger.info("parseToken8");
										List<Profile> profiles = new ArrayList<Profile>();
										for(int j = 0;j<parameters.length();j++){
											Profile profile = new Profile();
											JSONObject wishesObject = parameters.getJSONObject(j);
											if(wishesObject.has("id") && !wishesObject.isNull("id")){
												profile.setId(wishesObject.getInt("id"));
												if(wishesObject.has("user_id") && !wishesObject.isNull("user_id")){
													profile.setAuthorId(wishesObject.getInt("user_id"));//user_id
												}
												if(wishesObject.has("content") && !wishesObject.isNull("content")){
													profile.setNickname(wishesObject.getString("content"));//content作为nick_name
												}
												if(wishesObject.has("img_str") && !wishesObject.isNull("img_str")){
													profile.setTags(Arrays.asList(wishesObject.getString("img_str").split(" ")));//img_str作为tags
												}
												if(wishesObject.has("country") && !wishesObject.isNull("country")){
													profile.setCountry(wishesObject.getString("country"));//country
												}
												if(wishesObject.has("city") && !wishesObject.isNull("city")){
													profile.setProvince(wishesObject.getString("city"));
												}
												if(wishesObject.has("block") && !wishesObject.isNull("block")){
													profile.setCity(wishesObject.getString("block"));
												}
												if(wishesObject.has("address") && !wishesObject.isNull("address")){
													profile.setOccupation(wishesObject.getString("address"));
												}
												if(wishesObject.has("store_name") && !wishesObject.isNull("store_name")){
													profile.setCompany(wishesObject.getString("store_name"));
												}
												if(wishesObject.has("apply") && !wishesObject.isNull("apply")){
													// "apply" is read with getInt here, which accepts a
													// number or a numeric string.
													profile.setApplied(wishesObject.getInt("apply"));
												}
												if(wishesObject.has("flag") && !wishesObject.isNull("flag")){
													profile.setState(wishesObject.getInt("flag"));
												}
												if(wishesObject.has("addr_id") && !wishesObject.isNull("addr_id")){
													profile.setBusinessId(wishesObject.getInt("addr_id"));//addr_id
												}
												if(wishesObject.has("is_public") && !wishesObject.isNull("is_public")){
													profile.setPublicFlag(wishesObject.getInt("is_public"));//is_public
												}
												if(wishesObject.has("longitude") && !wishesObject.isNull("longitude")){
													profile.setLatitude(Float.valueOf(wishesObject.getString("longitude")));
												}
												if(wishesObject.has("latitude") && !wishesObject.isNull("latitude")){
													profile.setLongitude(Float.valueOf(wishesObject.getString("latitude")));
												}
												if(wishesObject.has("time_stamps") && !wishesObject.isNull("time_stamps")){
													profile.setCreateTime(wishesObject.getString("time_stamps"));
												}
												if(wishesObject.has("u_longitude") && !wishesObject.isNull("u_longitude")){
													profile.setScore(Float.valueOf(wishesObject.getString("u_longitude")));
												}
												if(wishesObject.has("u_latitude") && !wishesObject.isNull("u_latitude")){
													profile.setRating(Float.valueOf(wishesObject.getString("u_latitude")));
												}
												if(wishesObject.has("view_num") && !wishesObject.isNull("view_num")){
													profile.setViews(wishesObject.getInt("view_num"));
												}
												if(wishesObject.has("join_num") && !wishesObject.isNull("join_num")){
													profile.setApplicants(wishesObject.getInt("join_num"));
												}
												if(wishesObject.has("up_num") && !wishesObject.isNull("up_num")){
													profile.setVisits(wishesObject.getInt("up_num"));
												}
												
												// Entries without "id" never reach this add, so the
												// list can be shorter than the array.
												profiles.add(profile);
											}
										}
										// The ProfileList is returned even when every entry lacked
										// "id" and the list is empty.
										profileList.setProfiles(profiles);
										return profileList;
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns true only when code is 1. Any payload in the data object is ignored, and every
	 * failure path, including a JSONException, gives false.
	 */
	public static boolean parseFollowUserResult(Context context,String followUserResult){
		JSONObject result = null;
		try {
			result = new JSONObject(followUserResult);
			Logger.info("parseFollowUserResult result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								return true;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
		
	}
	/**
	 * Returns true only when code is 1. Whatever the server sends as a payload is not read, and
	 * every other outcome gives false.
	 */
	public static boolean parsePhoneVerifyCodeResult(Context context,String verifyResult){
		JSONObject result = null;
		try {
			result = new JSONObject(verifyResult);
			Logger.info("parsePhoneVerifyCodeResult result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								return true;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
		
	}
	/**
	 * Returns the text of data.data when code is 1. A null or empty value, a failed check or a
	 * JSONException gives null.
	 */
	public static String parsePhoneRegisterResult(Context context,String phoneRegisterResult){
		JSONObject result = null;
		try {
			result = new JSONObject(phoneRegisterResult);
			Logger.info("parsePhoneRegisterResult result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								if (data.has("data") && !data.isNull("data")) {
									// getString gives the text form of a non-string value, so a
									// numeric payload would come back as its digits.
									String token = data.getString("data");
									if(token!=null && !TextUtils.isEmpty(token))
										return token;
								} 
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Builds a map from each entry's "j_user" value to a UserInfo2 made from that entry, with the
	 * id, nickname and avatar filled in when present. A missing or empty array, a failed check or
	 * a JSONException gives null.
	 */
	public static Map<String, UserInfo2> parseUserInfoFromJacc(Context context,String userLabelsResult){
		JSONObject result = null;
		try {
			result = new JSONObject(userLabelsResult);
			Logger.info("parseUserInfoFromJaccResult result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								if (data.has("data") && !data.isNull("data")) { 
									JSONArray parameters = data.getJSONArray("data");
									if(parameters!=null && parameters.length()>0){
										Map<String, UserInfo2> result2 = new HashMap<String, UserInfo2>();
										for(int j = 0;j<parameters.length();j++){
											UserInfo2 userInfo = new UserInfo2(context);
											JSONObject i = parameters.getJSONObject(j);
											if(i != null){
												if(i.has("id") && !i.isNull("id")){
													// Unlike the other user parsers, "id" is optional
													// here, and an entry without it is still kept when
													// it has a remark.
													userInfo.setStatus(i.getInt("id"));//id
												}
												if(i.has("nick_name") && !i.isNull("nick_name")){
													userInfo.setCity(i.getString("nick_name"));//city代表nick_name
												}
												if(i.has("avatar") && !i.isNull("avatar")){
													
													// The avatar string is kept whole, with no comma
													// splitting.
													userInfo.setAvatar(i.getString("avatar"));
												}
												if(i.has("j_user") && !i.isNull("j_user")){
													userInfo.setRemark(i.getString("j_user"));//j_user作为remark
												}
											}
											// The key is getRemark, set just above from "j_user",
											// so an entry gets into the map only when getRemark is
											// non-null. For two entries with the same "j_user",
											// HashMap.put keeps the later one, so
											// [{"id":1,"j_user":"u7"},{"id":2,"j_user":"u7"}]
											// leaves only id 2.
											if(userInfo.getRemark()!=null)
												result2.put(userInfo.getRemark(), userInfo);
										}
										// The map can be empty even when the array was not, if no
										// entry had a non-null remark.
										return result2;
									}
								} 
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns true only when code is 1. The data object's own payload is not read, and each
	 * failure path gives false.
	 */
	public static boolean parseCollectionAddressResult(Context context,String addressResult){
		JSONObject result = null;
		try {
			result = new JSONObject(addressResult);
			Logger.info("parseCollectionAddressResult result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								return true;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Returns an int[3] holding data.data, "direct" and "wish_id", all read from the envelope's
	 * data object. It needs data.data of 0 or more, "direct" of 0 or more and "wish_id" above 0.
	 * For {"code":1,"data":"2","direct":"0","wish_id":"15"} it returns [2,0,15]. A "wish_id" of 0
	 * or a missing "direct" gives null.
	 */
	public static int[] parseMessageStatusFromFriendId(Context context,String friendIdResult){
		JSONObject result = null;
		try {
			result = new JSONObject(friendIdResult);
			Logger.info("parseMessageStatusFromFriendIdResult result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						// No status message is shown for this response, unlike every other
						// enveloped parser here.
						if (data != null && data.has("code") && !data.isNull("code")) {
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								if (data.has("data") && !data.isNull("data")) {
									// Here data.data is a single integer, not an object or array.
									// Integer.valueOf throws NumberFormatException for a
									// non-integer form.
									int status_friend = Integer.valueOf(data.getString("data"));//status
									if(status_friend>=0){
										int [] results = new int[3];
										results[0]=status_friend;
										if(data.has("direct") && !data.isNull("direct")){
											int direct = Integer.valueOf(data.getString("direct"));//direct
											if(direct>=0){
												results[1]=direct;
												if(data.has("wish_id") && !data.isNull("wish_id")){
													results[2]=Integer.valueOf(data.getString("wish_id"));//wish_id
													// The array is only returned once all three values
													// have passed. A failure at any step discards the
													// partly filled array.
													if(results[2]>0){
														return results;
													}
												}
											}
										}
									}
								} 
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns true only when code is 1. Nothing beyond the status message and the code is read.
	 */
	public static boolean parseCloseWishResult(Context context,String closeWishResult){
		JSONObject result = null;
		try {
			result = new JSONObject(closeWishResult);
			Logger.info("parseCloseWishResult result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								return true;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Returns true only when code is 1. Like the other boolean parsers, it folds a parse error, a
	 * wrong message and another code into false.
	 */
	public static boolean parseUpdateApplicantsStatus(Context context,String updateResult){
		JSONObject result = null;
		try {
			result = new JSONObject(updateResult);
			Logger.info("parseUpdateApplicantsStatusResult result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								return true;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Returns true only when code is 1. The status message, if any, is shown before the code
	 * check, so it appears on refusals as well.
	 */
	public static boolean parseAdmireWishResult(Context context,String admireResult){//赞愿望
		JSONObject result = null;
		try {
			result = new JSONObject(admireResult);
			Logger.info("parseAdmireWishResult result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								return true;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Builds one Profile from the wish object in data.data, using the same key-to-setter mapping
	 * as parseUserAllWishes. It does not read "join_num" or "view_num", so the applicant and view
	 * counts stay unset. No "id", a failed check or a JSONException gives null.
	 */
	public static Profile parseSingleWishDetail(Context context,String detailResult) {
		JSONObject result = null;
		try {
			Logger.info("parseSingleWishDetail result = "+detailResult);
			result = new JSONObject(detailResult);
			Logger.info("parseSingleWishDetail result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								if (data != null && data.has("data") && !data.isNull("data")) {
									// data.data must be an object here. An array makes
									// getJSONObject throw JSONException and the method returns
									// null.
									JSONObject m_object = data.getJSONObject("data");
									if(m_object != null){
										Profile profile = new Profile();
										// Without a non-null "id" the method returns null, even
										// when the other fields are present.
										if(m_object.has("id") && !m_object.isNull("id")){
											profile.setId(m_object.getInt("id"));
											if(m_object.has("user_id") && !m_object.isNull("user_id")){
												profile.setAuthorId(m_object.getInt("user_id"));//user_id
											}
											if(m_object.has("content") && !m_object.isNull("content")){
												profile.setNickname(m_object.getString("content"));//content
											}
											if(m_object.has("img_str") && !m_object.isNull("img_str")){
												profile.setTags(Arrays.asList(m_object.getString("img_str").split(" ")));//tags
											}
											if(m_object.has("country") && !m_object.isNull("country")){
												profile.setCountry(m_object.getString("country"));
											}
											if(m_object.has("city") && !m_object.isNull("city")){
												profile.setProvince(m_object.getString("city"));//province(市)
											}
											if(m_object.has("block") && !m_object.isNull("block")){
												profile.setCity(m_object.getString("block"));
											}
											if(m_object.has("address") && !m_object.isNull("address")){
												profile.setOccupation(m_object.getString("address"));//occupation
											}
											if(m_object.has("store_name") && !m_object.isNull("store_name")){
												profile.setCompany(m_object.getString("store_name"));//company
											}
											if(m_object.has("apply") && !m_object.isNull("apply")){
												// "apply" goes through Integer.valueOf, so a decimal
												// string throws NumberFormatException to the caller.
												profile.setApplied(Integer.valueOf(m_object.getString("apply")));
											}
											if(m_object.has("flag") && !m_object.isNull("flag")){
												profile.setState(m_object.getInt("flag"));
											}
											if(m_object.has("addr_id") && !m_object.isNull("addr_id")){
												profile.setBusinessId(m_object.getInt("addr_id"));//addr_id
											}
											if(m_object.has("is_public") && !m_object.isNull("is_public")){
												profile.setPublicFlag(m_object.getInt("is_public"));//is_public
											}
											if(m_object.has("longitude") && !m_object.isNull("longitude")){
												profile.setLatitude(Float.valueOf(m_object.getString("longitude")));//latitude
											}
											if(m_object.has("latitude") && !m_object.isNull("latitude")){
												profile.setLongitude(Float.valueOf(m_object.getString("latitude")));//longitude
											}
											if(m_object.has("u_longitude") && !m_object.isNull("u_longitude")){
												profile.setScore(Float.valueOf(m_object.getString("u_longitude")));
											}
											if(m_object.has("u_latitude") && !m_object.isNull("u_latitude")){
												profile.setRating(Float.valueOf(m_object.getString("u_latitude")));
											}
											if(m_object.has("time_stamps") && !m_object.isNull("time_stamps")){
												profile.setCreateTime(m_object.getString("time_stamps"));//time_stamps
											}
											if(m_object.has("up_num") && !m_object.isNull("up_num")){
												profile.setVisits(m_object.getInt("up_num"));//visits
											}
											if(m_object.has("up_status") && !m_object.isNull("up_status")){
												profile.setPoints(m_object.getInt("up_status"));//points(积分)
											}
											// The profile is returned once "id" was found,
											// whichever optional keys were present.
											return profile;
										}
									}
								} 
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns null on failure; an empty array gives an empty list. Only entries with
	 * "ori_characters" become choices. "total_num" goes through Integer.valueOf, so a decimal
	 * string throws NumberFormatException.
	 */
	public static List<Choice> parseTopWishLabels(Context context,String htoWishesLabelResult) {
		JSONObject result = null;
		try {
			result = new JSONObject(htoWishesLabelResult);
			Logger.info("parseTopWishLabel result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					if (result != null && result.has("data") && !result.isNull("data")) {
						// m_object is the envelope's data object, not a label entry. Its own
						// "data" array below holds the entries.
						JSONObject m_object = result.getJSONObject("data");
						if (m_object != null && m_object.has("status") && !m_object.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(m_object.getString("status")));
						}
						if (m_object != null && m_object.has("code") && !m_object.isNull("code")) {
							int status = Integer.valueOf(m_object.getString("code"));
							if(status==1){
								if (m_object != null && m_object.has("data") && !m_object.isNull("data")) {
									JSONArray object = m_object.getJSONArray("data");
									// There is no length check, so an empty array reaches the loop
									// and gives an empty list rather than null.
									if(object != null){
										List<Choice> choices = new ArrayList<Choice>();
										for(int j = 0; j < object.length();j++){
											Choice choice = new Choice();
											JSONObject s = object.getJSONObject(j);
											if(s != null && s.has("ori_characters") &&  !s.isNull("ori_characters")){
												// The "ori_characters" text becomes the label and
												// "md5_characters" below becomes the value.
												choice.setLabel(s.getString("ori_characters"));//ori_characters
												if(s.has("md5_characters") &&  !s.isNull("md5_characters")){
													choice.setValue(s.getString("md5_characters"));//md5_characters
												}
												if(s.has("total_num") &&  !s.isNull("total_num")){
													choice.setCount(Integer.valueOf(s.getString("total_num")));//total_num
												}
												// An entry is added once it has a label, even when
												// value and count stay unset.
												choices.add(choice);
											}
										}
										return choices;
									}
								} 
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Each Attachment wraps one Profile, and "avatar" goes to the attachment itself rather than the
	 * profile. Entries without "id" are skipped, and an empty array gives null. "view_num" is not
	 * read here.
	 */
	public static List<Attachment> parseHotWishes(Context context,String hotwishesResult) {
		JSONObject result = null;
		try {
			
			Logger.info("parseHotWishesResult result1 = "+hotwishesResult);
			result = new JSONObject(hotwishesResult);
			Logger.info("parseHotWishesResult result = "+result.toString());
			if (result != null && result.has("message") && !result.isNull("message")) {
				String message = result.getString("message");
				if("成功".equals(message)){
					if (result != null && result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						if (data != null && data.has("status") && !data.isNull("status")) {
							ResponseMessages.showResponseMessage(context,Integer.valueOf(data.getString("status")));
						}
						if (data != null && data.has("code") && !data.isNull("code")) {
							int status = Integer.valueOf(data.getString("code"));
							if(status==1){
								if (data != null && data.has("data") && !data.isNull("data")) {
 									// data.data must be an array. Anything else makes getJSONArray
 									// throw JSONException and the method returns null.
 									JSONArray parameters = data.getJSONArray("data");
 									if(parameters!=null && parameters.length()>0){
 										List<Attachment> attachments = new ArrayList<Attachment>();
 										for(int j = 0;j<parameters.length();j++){
 											
 											
 											// A new Attachment and Profile are made for every
 											// entry, including entries then dropped for lacking
 											// "id".
 											Attachment a= new Attachment();
 											Profile profile = new Profile();
 											JSONObject wishesObject = parameters.getJSONObject(j);
 											if(wishesObject.has("id") && !wishesObject.isNull("id")){
 												profile.setId(wishesObject.getInt("id"));
 												if(wishesObject.has("user_id") && !wishesObject.isNull("user_id")){
 													profile.setAuthorId(wishesObject.getInt("user_id"));//user_id
 												}
 												if(wishesObject.has("content") && !wishesObject.isNull("content")){
 													profile.setNickname(wishesObject.getString("content"));//content作为nick_name
 												}
 												if(wishesObject.has("img_str") && !wishesObject.isNull("img_str")){
 													profile.setTags(Arrays.asList(wishesObject.getString("img_str").split(" ")));//img_str作为tags
 												}
 												if(wishesObject.has("country") && !wishesObject.isNull("country")){
 													profile.setCountry(wishesObject.getString("country"));//country
 												}
 												if(wishesObject.has("city") && !wishesObject.isNull("city")){
 													profile.setProvince(wishesObject.getString("city"));
 												}
 												if(wishesObject.has("block") && !wishesObject.isNull("block")){
 													profile.setCity(wishesObject.getString("block"));
 												}
 												if(wishesObject.has("address") && !wishesObject.isNull("address")){
 													profile.setOccupation(wishesObject.getString("address"));
 												}
 												if(wishesObject.has("store_name") && !wishesObject.isNull("store_name")){
 													profile.setCompany(wishesObject.getString("store_name"));
 												}
 												if(wishesObject.has("apply") && !wishesObject.isNull("apply")){
 													// "apply" goes through Integer.valueOf, so a
 													// non-integer string throws NumberFormatException to
 													// the caller.
 													profile.setApplied(Integer.valueOf(wishesObject.getString("apply")));
 												}
 												if(wishesObject.has("flag") && !wishesObject.isNull("flag")){
 													profile.setState(wishesObject.getInt("flag"));
 												}
 												if(wishesObject.has("addr_id") && !wishesObject.isNull("addr_id")){
 													profile.setBusinessId(wishesObject.getInt("addr_id"));//addr_id
 												}
 												if(wishesObject.has("is_public") && !wishesObject.isNull("is_public")){
 													profile.setPublicFlag(wishesObject.getInt("is_public"));//is_public
 												}
 												if(wishesObject.has("longitude") && !wishesObject.isNull("longitude")){
 													// As in the other wish parsers, "longitude" is
 													// stored with setLatitude and "latitude" with
 													// setLongitude.
 													profile.setLatitude(Float.valueOf(wishesObject.getString("longitude")));
 												}
 												if(wishesObject.has("latitude") && !wishesObject.isNull("latitude")){
 													profile.setLongitude(Float.valueOf(wishesObject.getString("latitude")));
 												}
 												if(wishesObject.has("u_longitude") && !wishesObject.isNull("u_longitude")){
 													profile.setScore(Float.valueOf(wishesObject.getString("u_longitude")));
 												}
 												if(wishesObject.has("u_latitude") && !wishesObject.isNull("u_latitude")){
 													profile.setRating(Float.valueOf(wishesObject.getString("u_latitude")));
 												}
 												if(wishesObject.has("time_stamps") && !wishesObject.isNull("time_stamps")){
 													profile.setCreateTime(wishesObject.getString("time_stamps"));
 												}
 												if(wishesObject.has("join_num") && !wishesObject.isNull("join_num")){
 													profile.setApplicants(wishesObject.getInt("join_num"));
 												}
 												if(wishesObject.has("up_num") && !wishesObject.isNull("up_num")){
 													profile.setVisits(wishesObject.getInt("up_num"));
 												}
 												if(wishesObject.has("up_status") && !wishesObject.isNull("up_status")){
 													profile.setPoints(wishesObject.getInt("up_status"));
 												}
 												// The author's "nick_name" goes to authorName, and
 												// "content" above to nickname.
 												if(wishesObject.has("nick_name") && !wishesObject.isNull("nick_name")){
 													profile.setAuthorName(wishesObject.getString("nick_name"));
 												}
 												if(wishesObject.has("avatar") && !wishesObject.isNull("avatar")){
 													// The whole "avatar" string is kept as the avatar,
 													// with no comma splitting as in parseAttentionList.
 													a.setAvatar(wishesObject.getString("avatar"));
 												}
 												// The profile is set on the attachment only after
 												// all its fields are filled, and only entries with
 												// "id" are added.
 												a.setProfile(profile);
 												attachments.add(a);
 											}
 										}
 										// The list can be empty when every entry lacked "id", even
 										// though the array was not.
 										return attachments;
 									}
 								} 
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
