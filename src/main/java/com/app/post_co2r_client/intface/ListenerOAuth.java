/*
 * Callbacks taking an OAuthEntity: one to verify it and one to display it as the user.
 */
package com.app.post_co2r_client.intface;

import com.app.post_co2r_client.entity.OAuthEntity;

public interface ListenerOAuth {
	void verifyOAuth( OAuthEntity oAuthEntity);
	void showUser(OAuthEntity user);
}
