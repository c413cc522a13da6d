/*
 * Holds the endpoint URL templates that the API classes fill in with String.format. Each template
 * is built on one base address, and most of them add the API key as a trailing query parameter.
 */
package com.app.post_co2r_client.api;

public class AbstractApi {

    private static final String KEY = "&key=YOUR_API_KEY";

    // The server's address: the setting api.base.url, else the address below.
    static final String BASE_URL = System.getProperty("api.base.url", "http://203.0.113.10:8080/kiraa");
    // These two have no query of their own, so the key opens it.
    static final String CREATE_USER_URL = BASE_URL + "/create-user?" + KEY.substring(1);
    static final String LOGIN_URL = BASE_URL + "/login?" + KEY.substring(1);
    /**
     * Logout is the only address here without the key.
     */
    static final String LOGOUT_URL = BASE_URL + "/loggout";
    /**
     * The placeholders are positional, so %2$s always takes the second format argument; for
     * ADDRESS_BY_CODER the arguments are coder, date, latitude and longitude, in that order.
     */
    static final String GET_MY_ADDRESS = BASE_URL + "/get-my-address?latitude=%1$s&longitude=%2$s" + KEY;
    static final String ADDRESS_BY_EMAIL = BASE_URL + "/list-address?mail=%1$s" + KEY;
    static final String ADDRESS_BY_CODER = BASE_URL + "/find-by-coder?coder=%1$s&date=%2$s&lat=%3$s&lon=%4$s" + KEY;
    static final String CREATE_ADDRESS = BASE_URL + "/create-address?mail=%1$s" + KEY;
    static final String GET_MY_FAVORIS = BASE_URL + "/get-favoris?mail=%1$s" + KEY;
    static final String DELETE_FAVORIS = BASE_URL + "/delete-favoris?id=%1$s" + KEY;
    static final String ADD_FAVORIS = BASE_URL + "/add-favoris?id=%1$s" + KEY;
    static final String GET_MY_HISTORIC = BASE_URL + "/get-historics?mail=%1$s" + KEY;
    static final String DELETE_HISTORIC = BASE_URL + "/delete-historic?id=%1$s" + KEY;

}
