/* Stand-in for the Twitter SDK (not served here): only the members the app calls. */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Services are answered from the session, without a network: a call whose last argument is a
 * Callback of a User gets the profile of the session's user.
 */
public class TwitterApiClient {
    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    @SuppressWarnings("unchecked")
    protected <T> T getService(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                Callback<User> callback = (Callback<User>) args[args.length - 1];
                Long userId = (Long) args[0];
                if (session == null || userId == null || userId != session.getUserId()) {
                    callback.failure(new TwitterException("User not found"));
                } else {
                    callback.success(new Result<>(new User(session.getUserId(), session.getUserName(), null)));
                }
                return null;
            }
        });
    }
}
