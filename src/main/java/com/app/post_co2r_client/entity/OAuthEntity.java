/*
 * Serializable sign-in data: an id, a token, a picture address, a username, a password, and the
 * OAuthType that tells which kind of sign-in it is. The no-argument constructor leaves every field
 * null. The five-argument one leaves only the password null, so a STANDARD log-in sets it
 * afterwards with setPassword. The token has no getter or setter, so only that constructor can set
 * it.
 */
package com.app.post_co2r_client.entity;

import java.io.Serializable;

/**
 * Une connexion : compte standard (email et mot de passe) ou fourni par un service (Google, Twitter, Facebook)
 */
public class OAuthEntity implements Serializable {
	private String userId;
	private String token;
	private String uriPicture;
	private String username;
	private String password;
	private OAuthType oAuthType;

	public OAuthEntity() {
	}

	public OAuthEntity(String userId, String token, String uriPicture, String username, OAuthType oAuthType) {
		this.userId = userId;
		this.token = token;
		this.uriPicture = uriPicture;
		this.username = username;
		this.oAuthType = oAuthType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUriPicture() {
		return uriPicture;
	}

	public void setUriPicture(String uriPicture) {
		this.uriPicture = uriPicture;
	}

	public OAuthType getoAuthType() {
		return oAuthType;
	}

	public void setoAuthType(OAuthType oAuthType) {
		this.oAuthType = oAuthType;
	}
}
