/*
 * Holds a username and password pair, fixed at construction, for the server calls that need a
 * login.
 */
package com.app.post_co2r_client.api;

/**
 * Identifiants envoyés en HTTP Basic au serveur
 */
public class Credential {
    private final String username;
    private final String password;

    public Credential(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
