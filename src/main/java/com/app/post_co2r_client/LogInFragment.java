/*
 * Builds the log-in screen and wires its three buttons, and each of them starts a check that ends
 * in the AccountFragment given through setAccountFragment. The form makes a STANDARD OAuthEntity
 * with the trimmed email as both user id and username, adds the password and passes it on. The
 * Google and Twitter buttons store their client on accountFragment itself, where its result
 * handling can reach the same instance. setAccountFragment must be called before any click, since
 * every listener dereferences accountFragment.
 */
package com.app.post_co2r_client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.app.post_co2r_client.entity.OAuthEntity;
import com.app.post_co2r_client.entity.OAuthType;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Log-in form (email and password), and the Google and Twitter sign-ins. The server check is left to
 * accountFragment.verifyOAuth; the sign-in results reach accountFragment.onActivityResult.
 */
public class LogInFragment extends AppFragment {

    /**
     * Code de requête de la connexion Google (celle de Twitter est 140)
     */
    static final int RC_GOOGLE_SIGN_IN = 9001;
    /**
     * Never set inside this class; the listeners read it only when clicked, so it may arrive after
     * onCreateView as long as it comes before the first click.
     */
    AccountFragment accountFragment;
    Button buttonCnx, buttonGoogle, buttonTwitter;
    EditText textEmail, textPWD;

    public void setAccountFragment(AccountFragment accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_log_in, container, false);
        textEmail = (EditText) v.findViewById(R.id.textEmail);
        textPWD = (EditText) v.findViewById(R.id.textPWD);
        buttonCnx = (Button) v.findViewById(R.id.buttonCnx);
        buttonCnx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed so spaces around the email do not change the id and username sent on;
                // the password is taken exactly as typed, spaces included.
                String userEmail = textEmail.getText().toString().trim();
                OAuthEntity oAuthEntity = new OAuthEntity(userEmail, null, null, userEmail, OAuthType.STANDARD);
                oAuthEntity.setPassword(textPWD.getText().toString());
                accountFragment.verifyOAuth(oAuthEntity);
            }
        });
        // Both sign-ins start from the activity, so MainActivity gets the plain request code and
        // hands the result to accountFragment.
        buttonGoogle = (Button) v.findViewById(R.id.buttonGoogle);
        buttonGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a new client and overwrites any earlier one held by
                // accountFragment.
                accountFragment.mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                        .addApi(Auth.GOOGLE_SIGN_IN_API)
                        .build();
                getActivity().startActivityForResult(
                        Auth.GoogleSignInApi.getSignInIntent(accountFragment.mGoogleApiClient), RC_GOOGLE_SIGN_IN);
            }
        });
        buttonTwitter = (Button) v.findViewById(R.id.buttonTwitter);
        buttonTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click likewise replaces the TwitterAuthClient held by accountFragment.
                accountFragment.client = new TwitterAuthClient();
                accountFragment.client.authorize(getActivity(), new Callback<TwitterSession>() {
                    @Override
                    public void success(Result<TwitterSession> result) {
                        // The session is read in accountFragment.onActivityResult.
                    }
                    @Override
                    public void failure(TwitterException exception) {
                        // A failure is only printed: the user sees nothing and accountFragment is
                        // not called.
                        exception.printStackTrace();
                    }
                });
            }
        });
        return v;
    }
}
