/*
 * Exposes the server's commands as static methods that each build a RequestParams set and start an
 * asynchronous request through one shared AsyncHttpClient. Each method returns at once, and the
 * outcome reaches the caller only through the supplied response handler. Most methods first pack
 * their arguments into a map for the shared MapEncoder. Every method except the three login-family
 * calls also attaches "session_id". The command is chosen by the "cmd" query argument appended to
 * AppConstants.apiUrl(); the image upload is the one POST and uses "act" instead.
 */
package com.obsatix.mobile.triangel.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.data.codec.MapEncoder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obsatix.mobile.triangel.AppConstants;
import com.obsatix.mobile.triangel.model.Profile;
import com.obsatix.mobile.triangel.model.UserInfo2;

import it.sauronsoftware.base64.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

// Request payloads are serialized, Base64-encoded and URL-encoded into the "data" parameter.
public class WishApi {
	/**
	 * Every request in this class goes through this one client, so any configuration set on it,
	 * such as headers or timeouts, applies to all of them.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Shared encoder that turns each parameter map into the text that is then Base64-encoded;
	 * every method that sends a "data" parameter depends on it.
	 */
	private static MapEncoder codec = new MapEncoder();
	
	/**
	 * Forwards the caller's map unchanged, so the keys the login command expects must already be
	 * in it; no session_id is sent.
	 */
	public static void login(Map<String, String> params, AsyncHttpResponseHandler responseHandler){
		String data = codec.encode(params);
		// Base64 output can contain '+', '/' and '=', which the URL-encoding below turns into %2B,
		// %2F and %3D so they are not misread in a query string.
		String base64Data = Base64.encode(data, "UTF-8");
		
		// UTF-8 is a charset every Java platform must support, so this catch is not expected to
		// run; if it did, the Base64 text would be sent without the percent escapes. The same
		// try/catch recurs in each method below.
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("data", base64Data);
		// get only queues the request; success or failure arrives later through responseHandler,
		// so callers must not expect a result when this method returns.
		client.get(AppConstants.apiUrl() + "?cmd=login.login", requestParams, responseHandler);
	}
	
	/**
	 * Builds its own one-entry map holding the phone number and sends it with the same encoding as
	 * login, again without a session_id.
	 */
	public static void sendLoginCode(String phone, AsyncHttpResponseHandler responseHandler){
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		
		String data = codec.encode(params);
		String base64Data = Base64.encode(data, "UTF-8");
		
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("data", base64Data);
		client.get(AppConstants.apiUrl() + "?cmd=login.send_code", requestParams, responseHandler);
	}
	
	/**
	 * Takes a raw Map, so keys and values of any type reach the encoder unchecked; like login it
	 * sends no session_id.
	 */
	public static void register(Map params, AsyncHttpResponseHandler responseHandler){
		String data = codec.encode(params);
		String base64Data = Base64.encode(data, "UTF-8");
		
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("data", base64Data);
		client.get(AppConstants.apiUrl() + "?cmd=login.register", requestParams, responseHandler);
	}
	
	/**
	 * Sends no data payload, only session_id as a plain parameter; the id is URL-encoded here, and
	 * if that encoding failed the original string would be sent as is.
	 */
	public static void getUserInfo(String sessionId, AsyncHttpResponseHandler responseHandler){
		try {
			sessionId = URLEncoder.encode(sessionId, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=user.get_user_info", requestParams, responseHandler);
	}
	
	/**
	 * The only multipart request: the bitmap is compressed to JPEG in memory and attached as the
	 * "file" part beside upload_type_id and session_id, then posted together with the given
	 * context.
	 */
	public static void uploadImage(Context context, Bitmap image, String sessionId, int uploadType, AsyncHttpResponseHandler responseHandler){
		RequestParams requestParams = new RequestParams();
		// Converts the int to text, e.g. 2 becomes "2"; URL-encoding leaves the digits and any
		// minus sign unchanged.
		String uType = "" + uploadType;
		try {
			uType = URLEncoder.encode(uType, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		requestParams.put("upload_type_id", uType);
		requestParams.put("session_id", sessionId);
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();   
		// 80 is the JPEG quality argument on a 0 to 100 scale; the whole compressed image is held
		// in memory in the byte array before it is wrapped as a stream.
		image.compress(Bitmap.CompressFormat.JPEG, 80, baos);  
		byte[] bytes = baos.toByteArray(); 
		ByteArrayInputStream is = new ByteArrayInputStream(bytes);
		// The part is named "file", given the filename "file" and the content type image/jpeg.
		requestParams.put("file", is, "file", "image/jpeg");
		client.post(context, AppConstants.apiUrl() + "?act=images.upload", requestParams, responseHandler);
	}
	
	/**
	 * Sends the caller's map as data together with session_id, to the same update_user_info
	 * command that updateUserProfile targets.
	 */
	public static void updateUserInfo(String sessionId, Map<String, String> params, AsyncHttpResponseHandler responseHandler){
		String data = codec.encode(params);
		String base64Data = Base64.encode(data, "UTF-8");
		
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("data", base64Data);
		requestParams.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=user.update_user_info", requestParams, responseHandler);
	}
	
	/**
	 * Builds the payload from UserInfo2 and leaves out fields that look unset: object fields only
	 * when non-null, height and weight only when above 0. For example, height 170 and weight 0
	 * send a height key but no weight key. The session_id value is taken from userInfo.getUserId()
	 * rather than from a separate argument.
	 */
	public static void updateUserProfile(UserInfo2 userInfo, AsyncHttpResponseHandler responseHandler){
		Map<String, Object> params = new HashMap<String, Object>();
		if(userInfo.getCity() != null)
			params.put("nick_name", userInfo.getCity());
		if(userInfo.getHeight() > 0)
			params.put("height", userInfo.getHeight());
		if(userInfo.getWeight() > 0)
			params.put("weight", userInfo.getWeight());
		if(userInfo.getJob() != null)
			params.put("job", userInfo.getJob());
		if(userInfo.getIncome() != null)
			params.put("income", userInfo.getIncome());
		if(userInfo.getBirthday() != null)
			params.put("birthday", userInfo.getBirthday());
		if(userInfo.getAvatar() != null)
			params.put("avatar", userInfo.getAvatar());
		// Sex uses >= 0, so 0 is sent as a real value and only a negative value leaves the key
		// out.
		if(userInfo.getSex() >= 0)
			params.put("sex", userInfo.getSex());
		String data = codec.encode(params);
		String base64Data = Base64.encode(data, "UTF-8");
		
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("data", base64Data);
		requestParams.put("session_id", userInfo.getUserId());
		client.get(AppConstants.apiUrl() + "?cmd=user.update_user_info", requestParams, responseHandler);
	}
	
	/**
	 * Maps a Profile onto the make_a_wish keys; optional fields are added only when non-null or
	 * positive, while img_str, addr_id and is_public are always put.
	 */
	public static void makeWish(String sessionId, Profile profile, AsyncHttpResponseHandler responseHandler){
		Map<String, Object> params = new HashMap<String, Object>();
		
		if(profile.getNickname() != null)
			params.put("content", profile.getNickname());
		// Joins the tags with single spaces and no trailing space, e.g. tags a, b, c give "a b c";
		// an empty list gives "", which is still sent, and getTags() must not return null.
		StringBuilder sb = new StringBuilder();
		int sz = profile.getTags().size();
		for (int i = 0; i < sz; i++) {
			sb.append(profile.getTags().get(i));
			if(i != sz - 1)
				sb.append(" ");
		}
		params.put("img_str", sb.toString());
		if(profile.getCountry() != null){
			params.put("country", profile.getCountry());
		}
		if(profile.getProvince() != null)
			params.put("city", profile.getProvince());
		if(profile.getCity() != null)
			params.put("block", profile.getCity());
		// addr_id and is_public are put whatever the getters return, so the server always receives
		// both keys.
		params.put("addr_id", profile.getBusinessId());
		if(profile.getOccupation() != null)
			params.put("address", profile.getOccupation());
		if(profile.getCompany() != null)
			params.put("store_name", profile.getCompany());
		params.put("is_public", profile.getPublicFlag());
		// Each of these four numeric fields is added only when it is above 0; a value of 0 or
		// below leaves that key out of the payload entirely.
		if(profile.getLatitude() > 0)
			params.put("longitude", profile.getLatitude());
		if(profile.getLongitude() > 0)
			params.put("latitude", profile.getLongitude());
		if(profile.getScore() > 0){
			params.put("u_longitude", profile.getScore());
		}
		if(profile.getRating() > 0){
			params.put("u_latitude", profile.getRating());
		}
		String data = codec.encode(params);
		String base64Data = Base64.encode(data, "UTF-8");
		
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("data", base64Data);
		requestParams.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=wishes.make_a_wish", requestParams, responseHandler);
	}
	
	/**
	 * Needs no payload: session_id is the only parameter.
	 */
	public static void getUserSummary(String sessionId, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=user.get_user_summery", params, reponseHandler);
	}
	
	/**
	 * Session-only request like getUserSummary, sent to the wishes command group.
	 */
	public static void getWishesList(String sessionId, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=wishes.get_wishes_list", params, reponseHandler);
	}
	
	/**
	 * Wraps otherUserId in a one-key map; the map holds a boxed Integer, not its text, so the
	 * encoder receives a number.
	 */
	public static void getOtherUserWishesList(String sessionId, int otherUserId, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("other_user_id", otherUserId);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=wishes.get_other_user_wishes_list", params, reponseHandler);
	}
	
	/**
	 * Same shape as getOtherUserWishesList with wish_id as the only payload key; note the
	 * parameter order puts wishId before sessionId.
	 */
	public static void getWishIdList(int wishId, String sessionId, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("wish_id", wishId);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=wishes.wish_id_list", params, reponseHandler);
	}
	
	/**
	 * Sends the page number in the payload exactly as given; 0 or negative pages are not checked
	 * here.
	 */
	public static void getFollowList(String sessionId, int page, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("page", page);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=user.follow_list", params, reponseHandler);
	}
	
	/**
	 * Combines the target user_id and page in one payload so another user's follower list can be
	 * paged; inId comes before sessionId in the parameters.
	 */
	public static void getFollowerList(int inId, String sessionId, int page, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("user_id", inId);
		param.put("page", page);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=user.follower_list", params, reponseHandler);
	}
	
	/**
	 * Session-only request with no payload.
	 */
	public static void getApplyWishIdList(String sessionId, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=wishes.apply_wish_id_list", params, reponseHandler);
	}
	
	/**
	 * Both coordinates arrive as strings and are stored unchanged, so their format and precision
	 * are whatever the caller produced.
	 */
	public static void updateLocation(String sessionId, String longitude, String latitude, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("longitude", longitude);
		param.put("latitude", latitude);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=location.update_location", params, reponseHandler);
	}
	
	/**
	 * Sends the two coordinate strings plus the double distance under the key min_distance.
	 */
	public static void getIndexWishes(String sessionId, String longitude, String latitude, double distance, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("longitude", longitude);
		param.put("latitude", latitude);
		param.put("min_distance", distance);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=wishes.get_index_wishes", params, reponseHandler);
	}
	
	/**
	 * wish_id is the only payload key; as in getWishIdList, wishId is the first parameter here.
	 */
	public static void getApplyUserIdList(int wishId, String sessionId, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("wish_id", wishId);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=wishes.apply_user_id_list", params, reponseHandler);
	}
	
	/**
	 * The payload carries the int uid together with the two coordinate strings, all under one data
	 * parameter.
	 */
	public static void getUserDistance(String sessionId, int userId, String longitude, String latitude,
			AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("uid", userId);
		param.put("longitude", longitude);
		param.put("latitude", latitude);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=location.get_user_distance", params, reponseHandler);
	}
	
	/**
	 * Same payload as getApplyUserIdList, but sessionId is the first parameter here.
	 */
	public static void applyWish(String sessionId, int wishId, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("wish_id", wishId);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		params.put("data", base64Data);
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=wishes.apply_wish", params, reponseHandler);
	}
	
	/**
	 * Sends cat_id as the only payload key.
	 */
	public static void getMarkCat(String sessionId, int catId, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("cat_id", catId);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=markcat.get_mark_cat", params, reponseHandler);
	}
	
	/**
	 * The search text goes under the singular key "word" beside page; a null words value is still
	 * put into the map.
	 */
	public static void getMarksList(String sessionId, String words, int page, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("word", words);
		param.put("page", page);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=marks.get_marks_list", params, reponseHandler);
	}
	
	/**
	 * follow_id and type are both ints passed through unchecked; no value of type is interpreted
	 * here.
	 */
	public static void followUser(String sessionId, int userId, int type, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("follow_id", userId);
		param.put("type", type);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=user.follow", params, reponseHandler);
	}
	
	/**
	 * userId is a String here, unlike the int ids elsewhere, and goes under the key j_user.
	 */
	public static void getJaccUserInfo(String sessionId, String userId, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("j_user", userId);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=user.get_jacc_user_info", params, reponseHandler);
	}
	
	/**
	 * businessId is sent under addr_id, the same key makeWish fills from Profile.getBusinessId().
	 */
	public static void addCollect(String sessionId, String businessId, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("addr_id", businessId);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=collects.add_collects", params, reponseHandler);
	}
	
	/**
	 * friendId is sent under friends_id, to the applywish command group rather than wishes.
	 */
	public static void getWishStatus(String sessionId, String friendId, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("friends_id", friendId);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=applywish.get_wish_status", params, reponseHandler);
	}
	
	/**
	 * id is a String and flag an int, both put into the payload under their own names.
	 */
	public static void updateWish(String sessionId, String id, int flag, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("id", id);
		param.put("flag", flag);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=wishes.update_wish", params, reponseHandler);
	}
	
	/**
	 * Three payload keys: user_id, wish_id and status; both ids arrive as strings, unlike the int
	 * wish ids taken by applyWish and reportWish.
	 */
	public static void updateWishApply(String sessionId, String uid, String wid, int status, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("user_id", uid);
		param.put("wish_id", wid);
		param.put("status", status);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=applywish.update_wish_apply", params, reponseHandler);
	}
	
	/**
	 * wish_id arrives as a string and travels with the int type.
	 */
	public static void upWish(String sessionId, String wid, int type, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("wish_id", wid);
		param.put("type", type);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=wishes.up_wish", params, reponseHandler);
	}
	
	/**
	 * Session-only request with no payload.
	 */
	public static void getUserUpList(String sessionId, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=wishes.user_up_list", params, reponseHandler);
	}
	
	/**
	 * The wish id is sent under the key id, as a string.
	 */
	public static void getWishDetail(String sessionId, String id, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("id", id);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=wishes.get_wish_detail", params, reponseHandler);
	}
	
	/**
	 * Session-only request with no payload.
	 */
	public static void getTopMarks(String sessionId, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=marks.get_top_marks", params, reponseHandler);
	}
	
	/**
	 * Pages through the latest wishes with page as the only payload key.
	 */
	public static void getLatestWishes(String sessionId, int page, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("page", page);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=wishes.get_latest_wishes", params, reponseHandler);
	}
	
	/**
	 * Same payload as getLatestWishes, but sent to the upwish command group.
	 */
	public static void getUpChart(String sessionId, int page, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("page", page);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=upwish.get_up_chart", params, reponseHandler);
	}
	
	/**
	 * The reason text travels inside the encoded payload beside the int wish_id, not as a query
	 * parameter of its own.
	 */
	public static void reportWish(String sessionId, int wishId, String reason, AsyncHttpResponseHandler reponseHandler){
		RequestParams params = new RequestParams();
		Map param = new HashMap<String, Object>();
		param.put("wish_id", wishId);
		param.put("reason", reason);
		String data = codec.encode(param);
		String base64Data = Base64.encode(data, "UTF-8");
		try {
			base64Data = URLEncoder.encode(base64Data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("data", base64Data);
		params.put("session_id", sessionId);
		client.get(AppConstants.apiUrl() + "?cmd=wishes.report_wish", params, reponseHandler);
	}
}
