/*
 * Lists the ways a user can authenticate; the value is stored on User and sent with it.
 */
package com.app.post_co2r_client.entity;

public enum OAuthType {
	STANDARD, TWITTER, FACEBOOK, GOOGLE
}
