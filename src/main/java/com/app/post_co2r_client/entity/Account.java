/*
 * Serializable holder of one User, which setUser can replace in place.
 */
package com.app.post_co2r_client.entity;

import java.io.Serializable;

public class Account implements Serializable {
	private User user;

	public Account(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
