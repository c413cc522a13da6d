/* Stand-in for the Twitter SDK (not served here): only the members the app calls. */
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
