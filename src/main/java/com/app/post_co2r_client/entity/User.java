/*
 * Carries a user's account data to the server, where UserApi.createUser turns it into JSON with
 * Gson. Gson reads the private fields directly, so each field's name is its JSON key, and renaming
 * a field changes what is sent.
 */
package com.app.post_co2r_client.entity;

import java.io.Serializable;

public class User implements Serializable {
	private Long id;
	private String username;
	private String password;
	private Long version;
	private OAuthType oAuthType;
	private String name;
	private String uriPicture;
	/**
	 * This is a primitive, so it defaults to false and Gson always writes it, while null object
	 * fields are left out of the JSON by default.
	 */
	private boolean actived;

	/**
	 * Leaves id, version and uriPicture null, so Gson omits them from the JSON it produces.
	 */
	public User(String username, String password, OAuthType oAuthType, String name, boolean actived) {
		this.username = username;
		this.password = password;
		this.oAuthType = oAuthType;
		this.name = name;
		this.actived = actived;
	}

	public User() {

	}

	/**
	 * Sets every field, including the id and version that the short constructor leaves unset.
	 */
	public User(Long id, String username, String password, Long version,
			OAuthType oAuthType, String name, String uriPicture, boolean actived) {
		this.id = id;
		this.username = username;
		this.password = password;
		this.version = version;
		this.oAuthType = oAuthType;
		this.name = name;
		this.uriPicture = uriPicture;
		this.actived = actived;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	public OAuthType getoAuthType() {
		return oAuthType;
	}

	public void setoAuthType(OAuthType oAuthType) {
		this.oAuthType = oAuthType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUriPicture() {
		return uriPicture;
	}

	public void setUriPicture(String uriPicture) {
		this.uriPicture = uriPicture;
	}

	public boolean isActived() {
		return actived;
	}

	public void setActived(boolean actived) {
		this.actived = actived;
	}
}
