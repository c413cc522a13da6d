/*
 * Shows a map with the user's live position, searches addresses for a typed query, and drops a
 * marker for each result; for a single result it also fills a sliding panel and starts a route
 * whose steps come back through navigate. onCreateView asks for the map asynchronously and builds
 * a location client; onStart connects it. onConnected then centres the camera and requests
 * updates, and onLocationChanged keeps curLatLng and a 300 m circle current. A submitted query
 * runs TaskSearchAddress off the UI thread, and its onPostExecute reads curLatLng and mGoogleMap,
 * which stays null until onMapReady.
 */
package com.app.post_co2r_client;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.post_co2r_client.adapter.NavigationAdapter;
import com.app.post_co2r_client.api.AddressApi;
import com.app.post_co2r_client.entity.Address;
import com.app.post_co2r_client.entity.Step;
import com.app.post_co2r_client.intface.ListenerNavigation;
import com.app.post_co2r_client.model.Response;
import com.app.post_co2r_client.tasks.ItineraireTask;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class SearchFragment extends AppFragment implements
        OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, SearchView.OnQueryTextListener, ListenerNavigation {
    private static final String TAG = SearchFragment.class.getCanonicalName();
    /**
     * The reluctant "+?" stops each match at the nearest '>', so "<b>Turn</b> left" becomes "Turn
     * left" rather than losing everything between the first '<' and the last '>'.
     */
    private static final Pattern REMOVE_TAGS = Pattern.compile("<.+?>");
    private GoogleMap mGoogleMap;
    @Bind(R.id.textDuree)
    TextView textDuree;
    @Bind(R.id.textNameKira)
    TextView textNameKira;
    @Bind(R.id.list)
    ListView lvNavigation;
    @Bind(R.id.closePanel)
    ImageView closePanel;

    Marker mCurrLocation;
    /**
     * Moved to each new fix and handed to ItineraireTask as the route origin.
     */
    MarkerOptions markerOptionsOrigin = new MarkerOptions();
    /**
     * Replaced for every search result, so after the loop it holds the last address, which
     * ItineraireTask receives as the destination.
     */
    MarkerOptions markerOptionsDest = new MarkerOptions();
    LocationRequest mLocationRequest;
    private GoogleApiClient googleApiClient;
    private MenuItem searchMenuItem;
    private SearchView mSearchView;
    /**
     * The last submitted query, kept so onCreateOptionsMenu can put it back into a rebuilt search
     * view.
     */
    private String searchviewContent = "";
    TextView textRoad;
    /**
     * Kept so the previous circle can be removed before a new one is drawn on each fix.
     */
    private Circle circle;

    NavigationAdapter navigationAdapter;
    private SlidingUpPanelLayout mLayout;
    /**
     * Position of the last address placed by a search; set back to null when a search finds
     * nothing.
     */
    LatLng latLng;

    /**
     * Latest user position, from the last known location or from updates. It stays null until the
     * first fix, yet the search request and the route both read it.
     */
    LatLng curLatLng;
    public SearchFragment() {
    }

    /**
     * Markers from the previous search; null until the first search completes.
     */
    List<Marker> coderMarkers;

    public static SearchFragment newInstance(){
        return new SearchFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, v);
        setHasOptionsMenu(true);
        // The map lives in this fragment's child layout. getMapAsync calls onMapReady later, so
        // every use of mGoogleMap before that sees null.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Only built here; onStart and onHiddenChanged connect it, which in turn leads to
        // onConnected.
        googleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        mLayout = (SlidingUpPanelLayout) v.findViewById(R.id.sliding_layout);

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i(TAG, "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.i(TAG, "onPanelStateChanged " + newState);
            }
        });
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        // The panel starts hidden and appears only for a single search result or when route steps
        // arrive.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Two menu resources are merged into one menu, so action_search and the map-type items
        // come from either file.
        inflater.inflate(R.menu.menu_fragement_search, menu);
        inflater.inflate(R.menu.menu_ecran_kiraa, menu);

        searchMenuItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) searchMenuItem.getActionView();
        mSearchView.setQueryHint(getString(R.string.rechercher));
        mSearchView.setOnQueryTextListener(this);
        // Restores the last query after the menu is rebuilt. A blank or whitespace-only query
        // leaves the search view collapsed.
        if (!searchviewContent.trim().equals("")) {
            mSearchView.onActionViewExpanded();
            mSearchView.setQuery(searchviewContent, false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @OnClick(R.id.closePanel)
    public void onClosePanelClick(View v){
        // Hidden rather than collapsed, so the panel leaves the screen entirely until the next
        // single result.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    @Override
    public void onResume() {
        // Check if location services enabled
        try {
            // The dialog is offered on every resume while location stays off. If the setting
            // cannot be read, no prompt is shown.
            int locationMode = Settings.Secure.getInt(getContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
            if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.active_gps);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent onGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(onGPS);
                    }
                });
                builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.create().show();
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The map-type cases call mGoogleMap directly, which is only set once onMapReady has run.
        switch (item.getItemId()){
            case R.id.action_map_terrain: // Terrain
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                handled = true;
                break;
            case R.id.action_map_hybrid: // Hybrid
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                handled = true;
                break;
            case R.id.action_location:
                goActivity(getContext(),KiraActivity.class);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Packs centre, stroke and fill into one CircleOptions; no radius is set here.
     */
    public CircleOptions circleOptions(LatLng centre, int strokeColor, float strokeWidth, int fillColor){
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(centre);
        circleOptions.strokeColor(strokeColor);
        circleOptions.strokeWidth(strokeWidth);
        circleOptions.fillColor(fillColor);
        return circleOptions;
    }
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Bottom padding moves the map's controls and camera centre up by 100 pixels.
        if(mGoogleMap != null){
            mGoogleMap.setPadding(0,0,0,100);
        }
        // Can be null when the device has no fix yet; the camera then stays put and curLatLng
        // keeps its old value.
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation( googleApiClient);
        if( null != mLastLocation){
            // set marker for user location
            if(mCurrLocation != null)
                mCurrLocation.remove();

            curLatLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(curLatLng);
            markerOptions.title(getString(R.string.current_position));
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            // Zoom level 15 is roughly street level. Skipped while the map has not arrived yet.
            if (mGoogleMap != null)
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatLng, 15));

        }
        // set up location request and allow for updates
        mLocationRequest =  new LocationRequest();
        // Asks for a fix every 5 s, but takes them as often as every 3 s when they are available
        // sooner; high accuracy favours GPS. This must run after the client has connected, which
        // is why it lives in onConnected, and fixes arrive in onLocationChanged because this
        // fragment is the listener.
        mLocationRequest.setInterval( 5000 );
        mLocationRequest.setFastestInterval( 3000 );
        mLocationRequest.setPriority( LocationRequest.PRIORITY_HIGH_ACCURACY );
        LocationServices.FusedLocationApi.requestLocationUpdates( googleApiClient, mLocationRequest, this );
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        if( mCurrLocation != null )
            mCurrLocation.remove();
       // Every fix overwrites curLatLng, so the next search and route start from here.
       curLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        markerOptionsOrigin.position(curLatLng);
        markerOptionsOrigin.title(getString(R.string.current_position));
        if (circle != null)
            circle.remove();
        // Radius is 300 m. The fill 0x0f1100ff is ARGB with alpha 0x0f, about 6% opaque. No circle
        // is drawn while the map has not arrived yet.
        if (mGoogleMap != null)
            circle = mGoogleMap.addCircle(new CircleOptions()
                    .center(curLatLng)
                    .fillColor(0x0f1100ff)
                    .radius(300)
                    .strokeWidth(1)
                    .strokeColor(Color.BLUE));

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        UiSettings uiSettings = mGoogleMap.getUiSettings();
        mGoogleMap.setMyLocationEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setCompassEnabled(true);
        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(true);
    }

    @Override
    public void onStart() {
        // Connecting here, before super, starts the chain onConnected then location updates each
        // time the fragment becomes visible.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding disconnects and showing reconnects. Each reconnect runs onConnected again, which
        // recentres the camera and re-requests updates.
        if(hidden) {
            if(googleApiClient != null)
                googleApiClient.disconnect();
        } else{
            if(googleApiClient != null)
                googleApiClient.connect();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onStop() {
        if(googleApiClient  != null)
            googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onPause() {

        // stop location updates when  Activity is no longer active
        if( googleApiClient != null  &&  googleApiClient.isConnected() ) {
            LocationServices.FusedLocationApi.removeLocationUpdates( googleApiClient, this );
        }
        super.onPause();
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // A null query is passed on as is; otherwise surrounding spaces are dropped before the
        // search runs and is remembered.
        if(query != null)
            query = query.trim();
        new TaskSearchAddress().execute(query);
        searchviewContent = query;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is open while typing, so the toggle closes it; clearFocus then stops the
        // search view from reopening it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        mSearchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to the search view's default handling, so a search runs
        // only on submit.
        return false;
    }

    @Override
    public void navigate(List<Step> steps) {
        // The steps are listed in the panel, which shows collapsed.
        navigationAdapter = new NavigationAdapter(getContext(), R.layout.step_item_list, steps);
        lvNavigation.setAdapter(navigationAdapter);
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around the network call made in
     * doInBackground. The fragment's map, markers and panel are touched only in the UI-thread
     * steps.
     */
    public class TaskSearchAddress extends AsyncTask<String, Void, List<Address>> {

        @Override
        protected void onPreExecute() {
            showLoadingProgressDialog();
        }

        @Override
        protected List<Address> doInBackground(String... param) {
            // Stays null on any exception or non-zero status. onPostExecute treats null the same
            // as an empty list and shows the no-result toast.
            List<Address> addresses = null;
            String query = param[0];
                try {
                    // Stamps the request in the device's default time zone as year-month-day and
                    // 24-hour time to the second.
                    Format formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date = formatter.format(new Date());
                    // curLatLng is sent as it stands and is still null if no fix has arrived.
                    Response<List<Address>> responseAddress = AddressApi.getAddressByCoder(clientOkhttp, query,curLatLng,date);
                    if(responseAddress != null && responseAddress.getStatus() == 0)
                        addresses = responseAddress.getBody();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            return addresses;
        }

        @Override
        protected void onPostExecute(List<Address> addresses) {

            // Clears the previous search. mGoogleMap.clear also wipes the position circle and any
            // drawn route. On the first search coderMarkers is null, so nothing is cleared.
            if(coderMarkers != null) {
                for (Marker marker : coderMarkers) {
                    marker.remove();
                }
                mGoogleMap.clear();
                coderMarkers.clear();
            }
            else{ coderMarkers = new ArrayList<>(); }
            if(addresses != null && addresses.size() > 0) {
                for (Address address : addresses) {
                    latLng = new LatLng(address.getLatitude(), address.getLongitude());
                    markerOptionsDest = new MarkerOptions();
                    markerOptionsDest.position(latLng);
                    markerOptionsDest.title(address.getCoder().toUpperCase());
                    markerOptionsDest.snippet(address.getName());
                    markerOptionsDest.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                    coderMarkers.add(mGoogleMap.addMarker(markerOptionsDest));
                }
                // Centres on the last address in the list and keeps the current zoom.
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                // With several results the panel hides and the user reads the markers. With
                // exactly one, the panel shows its details and a route is requested.
                if(addresses.size() > 1)
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                else {
                    float[] results = new float[1];
                    Location.distanceBetween(curLatLng.latitude, curLatLng.longitude, addresses.get(0).getLatitude(), addresses.get(0).getLongitude(), results);
                    String formatedDist = String.format(Locale.US, "Distance : %.2f KM", results[0] / 1000);
                    textDuree.setText(addresses.get(0).getDescription());
                    textNameKira.setText(addresses.get(0).getName());
                    // Falls back to the coder text when the address has no name.
                    if (addresses.get(0).getName() == null)
                        textNameKira.setText(addresses.get(0).getCoder());
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    // The itinerary from the current position to the address; its steps come back in navigate.
                    ItineraireTask itineraireTask = new ItineraireTask(getContext(), mGoogleMap, curLatLng, latLng, markerOptionsOrigin, markerOptionsDest);
                    // Passing the fragment lets the task call navigate with the steps, and the
                    // TextView lets it write into the panel.
                    itineraireTask.setSearchFragment(SearchFragment.this);
                    itineraireTask.set_textViewDuree(textDuree);
                    itineraireTask.execute();
                }
                dismissProgressDialog();
            }else{
                latLng = null;
                dismissProgressDialog();
                Toast.makeText(getContext(), R.string.no_result, Toast.LENGTH_LONG).show();
            }
            dismissProgressDialog();
        }
    }

    /**
     * Null and empty input come back unchanged; anything else has every tag stripped, e.g.
     * "<i>Nord</i>" becomes "Nord".
     */
    public static String removeTags(String stringToRemove) {
        if (stringToRemove == null || stringToRemove.length() == 0) {
            return stringToRemove;
        }else
            return REMOVE_TAGS.matcher(stringToRemove).replaceAll("");
    }
}
