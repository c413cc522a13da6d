/*
 * Twitter API client bound to one session that adds CustomService, whose show method takes a user
 * id and delivers a User to the callback. getCustomService asks the base client for an
 * implementation of that interface.
 */
package com.app.post_co2r_client.other;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

/**
 * Client de l'API Twitter qui lit le profil d'un utilisateur
 */
public class MyTwitterApiClient extends TwitterApiClient {

    public MyTwitterApiClient(TwitterSession session) {
        super(session);
    }

    public CustomService getCustomService() {
        return getService(CustomService.class);
    }

    public interface CustomService {
        void show(Long userId, Callback<User> callback);
    }
}
