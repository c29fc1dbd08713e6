/*
 * Static checks on user-supplied strings before they are sent or stored. Lengths are counted in
 * bytes of the platform default charset, which is UTF-8 on Android, so one Chinese character uses
 * three of the allowed bytes. isCurrentUser compares an MD5 hash of the name with the username
 * held by IMClient.
 */
package cn.jpush.im.android.utils;

import android.text.TextUtils;

import cn.jpush.im.android.IMClient;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.internalmodel.InternalMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringValidator {
	/**
	 * 校验用户名是否合法
	 *
	 * @param username 用户名
	 * @return true表示校验合法，false表示校验不合法
	 */

	public static boolean isValidUsername(String username) {
		if (TextUtils.isEmpty(username)) {
			return false;
		}
		// 用户名要求：首字母为字母或者数字，其他可以为字母、数字、-、_、@、.
		String regx = "^[0-9a-zA-Z][a-zA-Z0-9_\\-@\\.]{3,127}$";
		Pattern pattern = Pattern.compile(regx);
		Matcher matcher = pattern.matcher(username);
		return matcher.find();
	}

	/**
	 * 校验密码是否合法
	 *
	 * @param password 密码
	 * @return true表示校验合法，false表示校验不合法
	 */
	public static boolean isValidPassword(String password) {
		if (TextUtils.isEmpty(password)) {
			return false;
		}
		// Accepts 4 to 128 bytes inclusive, so a 3-character ASCII password fails.
		return !(password == null || password.getBytes().length < 4 || password.getBytes().length > 128);
	}

	/**
	 * 校验昵称是否合法
	 *
	 * @param nickname 昵称
	 * @return true表示校验合法，false表示校验不合法
	 */
	public static boolean isValidNickname(String nickname) {
		if (nickname == null) {
			return false;
		}
		// An empty nickname passes. 22 Chinese characters come to 66 bytes and are rejected.
		boolean tooLong = nickname.getBytes().length > 64;
		String regex = "[\\r\\n]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(nickname);
		// Any carriage return or line feed anywhere in the nickname rejects it.
		boolean hasNewline = matcher.find();
		return !(tooLong || hasNewline);
	}

	/**
	 * 校验描述是否合法
	 *
	 * @param description 描述
	 * @return true表示校验合法，false表示校验不合法
	 */
	public static boolean isValidDescription(String description) {
		if (description == null) {
			return false;
		}
		// Accepts up to 250 bytes, including an empty description.
		return !(description.getBytes().length < 0 || description.getBytes().length > 250);
	}

	/**
	 * 校验消息内容是否合法
	 *
	 * @param message 消息内容
	 * @return true表示校验合法，false表示校验不合法
	 */
	public static boolean isValidMessage(Message message){
		if (message == null){
			return false;
		}
		// The message must be an InternalMessage, or the cast throws ClassCastException.
		InternalMessage msg = (InternalMessage)message;
		// A body of exactly 4096 bytes is still accepted.
		if (msg.getBody().getBytes().length > 4096) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 判断是否为当前登录的用户
	 */
	public static boolean isCurrentUser(String requestedUser) {
		// requestedUser must not be null. Surrounding spaces are trimmed before hashing, so "
		// alice " and "alice" match the same current user.
		String username = UploadUtils.md5(requestedUser.trim());
		String currentUser = IMClient.getUsername();
		if (currentUser != null && currentUser.equals(username)) {
			return true;
		} else {
			return false;
		}
	}
}
