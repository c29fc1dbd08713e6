package com.obsatix.mobile.triangel.model;

/**
 * The login answer: the session token and the chat account.
 */
public class Credentials {
	private String token;
	private String username;
	private String password;

	public Credentials(String token, String username, String password) {
		this.token = token;
		this.username = username;
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
