/* Stand-in for the Twitter SDK (not served here): only the members the app calls. */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Starts the Twitter app's authorization screen (no device runs it here) for result, with request
 * code 140. onActivityResult makes the session from the result Intent and makes it the active one,
 * where the app reads it; the callback is not called.
 */
public class TwitterAuthClient {
    private static final int REQUEST_CODE = 140;
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_SCREEN_NAME = "screen_name";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_SECRET = "secret";

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        activity.startActivityForResult(new Intent()
                .setClassName("com.twitter.android", "com.twitter.android.SingleSignOnActivity"), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra(EXTRA_USER_ID)) return;
        TwitterAuthToken token = new TwitterAuthToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_SECRET));
        TwitterCore.getInstance().getSessionManager().setActiveSession(
                new TwitterSession(token, data.getLongExtra(EXTRA_USER_ID, 0), data.getStringExtra(EXTRA_SCREEN_NAME)));
    }
}
