package com.app.post_co2r_client.api;

public class AbstractApi {

    private static final String KEY = "&key=YOUR_API_KEY";

    static final String BASE_URL = "http://203.0.113.10:8080/kiraa";
    static final String CREATE_USER_URL = "http://203.0.113.10:8080/kiraa/create-user" + KEY;
    static final String LOGIN_URL = "http://203.0.113.10:8080/kiraa/login" + KEY;
    static final String LOGOUT_URL = "http://203.0.113.10:8080/kiraa/loggout";
    static final String GET_MY_ADDRESS = "http://203.0.113.10:8080/kiraa/get-my-address?latitude=%1$s&longitude=%2$s" + KEY;
    static final String ADDRESS_BY_EMAIL = "http://203.0.113.10:8080/kiraa/list-address?mail=%1$s" + KEY;
    static final String ADDRESS_BY_CODER = "http://203.0.113.10:8080/kiraa/find-by-coder?coder=%1$s&date=%2$s&lat=%3$s&lon=%4$s" + KEY;
    static final String CREATE_ADDRESS = "http://203.0.113.10:8080/kiraa/create-address?mail=%1$s" + KEY;
    static final String GET_MY_FAVORIS = "http://203.0.113.10:8080/kiraa/get-favoris?mail=%1$s" + KEY;
    static final String DELETE_FAVORIS = "http://203.0.113.10:8080/kiraa/delete-favoris?id=%1$s" + KEY;
    static final String ADD_FAVORIS = "http://203.0.113.10:8080/kiraa/add-favoris?id=%1$s" + KEY;
    static final String GET_MY_HISTORIC = "http://203.0.113.10:8080/kiraa/get-historics?mail=%1$s" + KEY;
    static final String DELETE_HISTORIC = "http://203.0.113.10:8080/kiraa/delete-historic?id=%1$s" + KEY;

}
