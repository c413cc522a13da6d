package com.app.post_co2r_client.entity;

/**
 * Résultat d'une connexion : "OK" et l'utilisateur quand le serveur l'accepte
 */
public class Auth {
	private final String auth;
	private final User user;

	public Auth(String auth, User user) {
		this.auth = auth;
		this.user = user;
	}

	public String getAuth() {
		return auth;
	}

	public User getUser() {
		return user;
	}
}
