/*
 * Shows the address found at the device's last known location. onCreate builds a Google API client
 * with the location API, onStart connects it and onStop disconnects it, and each successful
 * connection reaches onConnected. That callback reads the last location and passes it to
 * TaskMyAddress, which queries the address API off the main thread through the OkHttp client
 * shared in AppFragment. The task then fills the three text views or shows the no_result toast.
 */
package com.app.post_co2r_client;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;
import android.widget.Toast;

import com.app.post_co2r_client.api.AddressApi;
import com.app.post_co2r_client.entity.Address;
import com.app.post_co2r_client.model.Response;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/**
 * Classe > KiraActivity
 * Affiche l'adresse (code, nom, description) à la position actuelle de l'appareil
 */
public class KiraActivity extends AppActivity implements GoogleApiClient.ConnectionCallbacks {

    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kira);
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // getLastLocation can return null when the device has no fix yet; the task handles that
        // case instead of this callback.
        new TaskMyAddress().execute(LocationServices.FusedLocationApi.getLastLocation(googleApiClient));
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Cherche l'adresse à la position donnée ; sans position ni réponse du serveur, affiche no_result
     */
    private class TaskMyAddress extends AsyncTask<Location, Void, Address> {
        @Override
        protected Address doInBackground(Location... params) {
            Location location = params[0];
            try {
                if (location != null) {
                    Response<Address> response = AddressApi.getMyAddress(AppFragment.clientOkhttp, location.getLatitude(), location.getLongitude());
                    // Only status 0 counts as success. A null location, a null response, any other
                    // status or a thrown exception all end at the final return null, which
                    // onPostExecute turns into the toast.
                    if (response != null && response.getStatus() == 0)
                        return response.getBody();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Address address) {
            // onPostExecute runs on the main thread, so it may touch the views; the coder is
            // upper-cased for display, so ab34ef shows as AB34EF.
            if (address != null) {
                ((TextView) findViewById(R.id.textCoder)).setText(address.getCoder().toUpperCase());
                ((TextView) findViewById(R.id.textName)).setText(address.getName());
                ((TextView) findViewById(R.id.textDescription)).setText(address.getDescription());
            } else {
                Toast.makeText(KiraActivity.this, R.string.no_result, Toast.LENGTH_LONG).show();
            }
        }
    }
}
