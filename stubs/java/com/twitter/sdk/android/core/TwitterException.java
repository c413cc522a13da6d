/* Stand-in for the Twitter SDK (not served here): only the members the app calls. */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
