/*
 * Exercises MainActivity's search screen against the server of stubs/ and the map stub. setUp
 * gives each test a fresh activity with a simulated GPS location, and it captures the GoogleMap
 * that the map fragment hands out. Tests then drive the toolbar search, menu items or the location
 * manager, and check texts, panel state, toasts and map contents. TestSupport.startApp makes async
 * tasks run inline on the main thread, so one idle() after an action is enough for the server's
 * answer to reach the screen.
 */
package com.app.post_co2r_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.app.post_co2r_client.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import java.util.stream.Collectors;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    private MainActivity activity;
    private LocationManager locationManager;
    /**
     * Filled by the getMapAsync callback in setUp. It stays null until the main looper runs that
     * posted callback.
     */
    private GoogleMap map;

    /**
     * Stamps the location with both the wall clock and elapsed realtime at the moment it is made.
     * It is package-private so that Launch can build the same kind of location.
     */
    static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        locationManager = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Set before the activity is built, so startup sees this position. The camera test checks
        // that its latitude, 48.8570, became the camera target.
        shadowOf(locationManager).simulateLocation(location(48.8570, 2.3000));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the activity's startup posts first. The second idle() then runs onMapReady, which
        // the map fragment posts rather than calling at once.
        idle();
        ((SupportMapFragment) activity.searchFragment.getChildFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map = googleMap);
        idle();
    }

    private void submit(String query) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // The SearchView in the toolbar only takes a query once its item is expanded.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
        idle();
    }

    /** The panel's state once its slide is over. */
    private SlidingUpPanelLayout.PanelState panel() {
        SlidingUpPanelLayout layout = activity.findViewById(R.id.sliding_layout);
        // Robolectric animates nothing by itself. Without these frames, the panel could still
        // report a state from the middle of its slide.
        TestSupport.frames(layout);
        return layout.getPanelState();
    }

    @Test
    public void searchWithOneResultFillsThePanelAndListsTheItinerarySteps() {
        submit("AB12");
        assertEquals("Musée du Louvre", ((TextView) activity.findViewById(R.id.textNameKira)).getText().toString());
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel());
        assertTrue(((TextView) activity.findViewById(R.id.textDuree)).getText().toString().endsWith(" - en voiture"));
        // A single result gives one marker and one route polyline.
        assertEquals("AB12CD", map.getMarkers().get(0).getTitle());
        assertEquals(1, map.getPolylines().size());
        ListView steps = activity.findViewById(R.id.list);
        assertEquals(2, steps.getAdapter().getCount());
        // The ListView creates no child views until it is measured and laid out. Without these two
        // calls getChildAt(0) would be null. The 480 by 800 size only needs to fit the first row.
        steps.measure(0, 0);
        steps.layout(0, 0, 480, 800);
        TextView indication = steps.getChildAt(0).findViewById(R.id.textIndication);
        assertEquals("Continuer vers le nord", indication.getText().toString());
    }

    @Test
    public void searchWithSeveralResultsShowsAMarkerEachAndHidesThePanel() {
        submit("ab");
        // Sorted, because marker order follows the order in which markers were added, which this
        // test does not pin down.
        assertEquals("[AB12CD, AB34EF]", map.getMarkers().stream().map(Marker::getTitle).sorted().collect(Collectors.toList()).toString());
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, panel());
    }

    @Test
    public void searchWithNoResultToastsNoResult() {
        submit("zzzz");
        assertEquals("Aucun résultat", ShadowToast.getTextOfLatestToast());
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void locationMovesTheCameraThenEachUpdateRedrawsTheCircle() {
        assertEquals(48.8570, map.getCameraPosition().target.latitude, 1e-9);
        shadowOf(locationManager).simulateLocation(location(48.8600, 2.3100));
        // Six seconds of looper time pass between the two updates. A single circle centred on the
        // later latitude, 48.8610, shows the first circle was replaced rather than added to.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        shadowOf(locationManager).simulateLocation(location(48.8610, 2.3120));
        idle();
        assertEquals(1, map.getCircles().size());
        // The delta is 0, so the radius must be exactly 300.
        assertEquals(300, map.getCircles().get(0).getRadius(), 0);
        assertEquals(48.8610, map.getCircles().get(0).getCenter().latitude, 1e-9);
    }

    @Test
    public void locationOffOffersTheLocationSettings() {
        shadowOf(locationManager).setLocationEnabled(false);
        // A second activity is built because setUp's activity saw location enabled. This one reads
        // the disabled state during setup and raises the dialog.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.active_gps), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void mapMenuSetsTheMapTypeAndCloseHidesThePanel() {
        shadowOf(activity).clickMenuItem(R.id.action_map_terrain);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
        shadowOf(activity).clickMenuItem(R.id.action_map_hybrid);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        // The lower-case query reaches the same single result as AB12 does in the first test, so
        // the panel starts collapsed before the close button is pressed.
        submit("ab12");
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel());
        activity.findViewById(R.id.closePanel).performClick();
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, panel());
    }

    @Test
    public void locationMenuOpensKiraWithTheAddressAtThePosition() {
        shadowOf(activity).clickMenuItem(R.id.action_location);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The new position is set after the Intent is taken but before KiraActivity is built, so
        // Kira reads 48.8590, 2.2950. ApiTest shows the server answering coder kl78mn there, and
        // this view shows it as KL78MN.
        shadowOf(locationManager).simulateLocation(location(48.8590, 2.2950));
        KiraActivity kira = Robolectric.buildActivity(KiraActivity.class, intent).setup().get();
        idle();
        assertEquals("KL78MN", ((TextView) kira.findViewById(R.id.textCoder)).getText().toString());
        assertEquals("Tour Eiffel", ((TextView) kira.findViewById(R.id.textName)).getText().toString());
        assertEquals("Pilier nord", ((TextView) kira.findViewById(R.id.textDescription)).getText().toString());
    }

    @Test
    public void closingKiraLeavesTheSearchDialogDismissed() {
        submit("ab");
        shadowOf(activity).clickMenuItem(R.id.action_location);
        // Kira is created and destroyed within one statement. The search that follows must still
        // fill the panel, and the latest dialog must not be left showing.
        Robolectric.buildActivity(KiraActivity.class, shadowOf(activity).getNextStartedActivity()).setup().destroy();
        submit("ab12");
        assertEquals("Musée du Louvre", ((TextView) activity.findViewById(R.id.textNameKira)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void kiraWithNoKnownPositionToastsNoResult() {
        // With no last known GPS position, Kira has nothing to query and must fall back to the
        // no-result toast.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        Robolectric.buildActivity(KiraActivity.class).setup();
        idle();
        assertEquals("Aucun résultat", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankQueryFindsNothing() {
        // Called directly with spaces only. The expected outcome is the no-result toast and an
        // empty map.
        activity.searchFragment.onQueryTextSubmit("   ");
        idle();
        assertEquals("Aucun résultat", ShadowToast.getTextOfLatestToast());
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void failedServerAnswerToastsNoResult() {
        // The client is a static field shared by every test in the JVM, so it is saved here and
        // put back in finally, even if submit throws.
        OkHttpClient shared = AppFragment.clientOkhttp;
        // Every request through this client fails with an IOException before reaching the server.
        AppFragment.clientOkhttp = new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("server down");
        }).build();
        try {
            submit("ab12");
        } finally {
            AppFragment.clientOkhttp = shared;
        }
        // These are checked after the real client is back, since the toast and the panel state
        // were already set by the failed call.
        assertEquals("Aucun résultat", ShadowToast.getTextOfLatestToast());
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, panel());
    }

    @Test
    public void removeTagsStripsEachTagAlone() {
        assertEquals("Tourner à droite puis continuer", SearchFragment.removeTags("Tourner à <b>droite</b> puis <i>continuer</i>"));
        // Null input gives null, and empty input gives an empty string.
        assertNull(SearchFragment.removeTags(null));
        assertEquals("", SearchFragment.removeTags(""));
    }
}
