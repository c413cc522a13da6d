/*
 * A splash screen that chooses how to reach MainActivity. With no stored login, it waits three
 * seconds on a Timer. Otherwise it parses the stored OAuthEntity, replays it to the server with
 * LoginTask and opens MainActivity once the task finishes. Pausing cancels a pending timed
 * navigation, and resuming starts the full wait again.
 */
package com.app.post_co2r_client;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.app.post_co2r_client.api.UserApi;
import com.app.post_co2r_client.entity.OAuthEntity;
import com.app.post_co2r_client.model.Response;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Classe > FullscreenActivity
 * l'{@link AppActivity}
 * S'affiche en splachScreen
 */
public class FullscreenActivity extends AppActivity{

    Timer timer;
    TimerTask timerTask;
    // Set when a pause cancels the navigation before it has run; onResume then starts the wait again.
    boolean cancelled;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        String preference = getPreference("auth");
        // getPreference returns the text "null" for a missing key, and failed logins write that
        // same text, so both cases take the timed path.
        if(preference.equals("null")) {
            waitThenOpenMain();
        }else{
            OAuthEntity oAuthEntity = new Gson().fromJson(preference, OAuthEntity.class);
            new LoginTask().execute(oAuthEntity);
        }
    }

    @Override protected void onPause() {
        if(timer != null){
            // TimerTask.cancel returns true only if the navigation has not yet run, so cancelled
            // records whether onResume must schedule it again. A cancelled Timer cannot be reused,
            // which is why waitThenOpenMain builds a new one. On the login path, timer stays null
            // and nothing is cancelled.
            cancelled = timerTask.cancel();
            timer.cancel();
        }
        super.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
        if (cancelled) {
            cancelled = false;
            waitThenOpenMain();
        }
    }

    /**
     * Opens MainActivity after 3 seconds on the splash screen.
     */
    private void waitThenOpenMain() {
        // initialize the TimerTask's job
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                // Runs on the Timer's own background thread, three seconds after scheduling.
                goActivity(FullscreenActivity.this, MainActivity.class);
            }
        };
        // schedule your timer
        timer.schedule(timerTask, 3000);
    }

    private class LoginTask extends AsyncTask<OAuthEntity, Void, Boolean>
            implements GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener {

        OAuthEntity oAuthEntity = null;
        GoogleApiClient mGoogleApiClient;

        @Override
        protected void onPreExecute() {}

        @Override
        protected Boolean doInBackground(OAuthEntity... params) {
            Boolean result = false;
            oAuthEntity= params[0];
            try {
                Response<Boolean> booleanResponse = UserApi.login(AppFragment.clientOkhttp, oAuthEntity);
                if(booleanResponse != null && booleanResponse.getStatus() == 0){
                    result = booleanResponse.getBody();
                }
            }catch (Exception e){ e.printStackTrace(); }
            return result;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            try{
                // MainActivity opens whatever the login result, so a refused or failed replay
                // still leaves the splash screen. Any exception from starting it is swallowed.
                goActivity(FullscreenActivity.this, MainActivity.class);
            }catch (Exception e){}
        }

        @Override
        public void onConnected(@Nullable Bundle bundle) {

        }

        @Override
        public void onConnectionSuspended(int i) {

        }

        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        }
    }

}
