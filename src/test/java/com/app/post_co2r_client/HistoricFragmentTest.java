/*
 * Robolectric tests of the history screen: its own log-in form, pull-to-refresh, the search filter
 * and deletion. open stores the given JSON under "account", builds MainActivity and selects the
 * history entry from the drawer menu, so each test chooses whether the screen starts signed in.
 * "null" gives the log-in form, while openAsBuiltInAccount saves an account with the built-in
 * credentials. rows reads the coder shown in each adapter row, in order. Some tests also create or
 * check entries directly on the server through the API classes.
 */
package com.app.post_co2r_client;

import static com.app.post_co2r_client.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.post_co2r_client.api.AddressApi;
import com.app.post_co2r_client.api.Credential;
import com.app.post_co2r_client.api.HistoricApi;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoricFragmentTest {
    /**
     * The same credential as the account saved by openAsBuiltInAccount, used to read its history
     * straight from the server.
     */
    private static final Credential BUILT_IN = new Credential("client@post-co2r.app", "client-secret");
    private MainActivity activity;
    private HistoricFragment historic;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
    }

    private void open(String savedAccount) {
        TestSupport.putPreference("account", savedAccount);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_historic, 0);
        idle();
        historic = activity.historicFragment;
    }

    private void openAsBuiltInAccount() {
        open("{\"user\":{\"username\":\"client@post-co2r.app\",\"password\":\"client-secret\"}}");
    }

    private List<String> rows() {
        List<String> coders = new ArrayList<>();
        ListAdapter adapter = historic.listViewHistory.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built fresh with no view to reuse; the coders come out upper-cased,
            // as the assertions expect.
            coders.add(((TextView) adapter.getView(i, null, historic.listViewHistory).findViewById(R.id.textCoder)).getText().toString());
        }
        return coders;
    }

    private void logIn(String password) {
        open("null");
        // Checks the starting state with no saved account, form shown and list hidden, before the
        // log-in is tried.
        assertEquals(View.VISIBLE, historic.linearLayoutConnect.getVisibility());
        assertEquals(View.GONE, historic.linearLayoutList.getVisibility());
        historic.textMail.setText("alice@example.com");
        historic.textPwd.setText(password);
        historic.buttonCnx.performClick();
        idle();
    }

    @Test
    public void logInSavesTheAccountAndListsItsHistory() {
        logIn("alice-pass");
        assertEquals(View.VISIBLE, historic.linearLayoutList.getVisibility());
        assertTrue(historic.getPreference("account").contains("alice@example.com"));
        // The account used here has exactly one history entry, listed as AB34EF.
        assertEquals(List.of("AB34EF"), rows());
    }

    @Test
    public void refusedLogInShowsLoginErrAndKeepsTheForm() {
        logIn("wrong");
        assertEquals(activity.getString(R.string.login_err), historic.textErr.getText().toString());
        assertEquals(View.VISIBLE, historic.linearLayoutConnect.getVisibility());
        // A refused log-in leaves "account" reading back as the text null, so nothing was saved.
        assertEquals("null", historic.getPreference("account"));
    }

    @Test
    public void pullingDownReloadsTheList() throws Exception {
        openAsBuiltInAccount();
        assertTrue(rows().contains("KL78MN"));
        // Looking up an address by coder with a position and a date adds a history entry on the
        // server, which the refresh then shows as PULL1.
        AddressApi.getAddressByCoder(AppFragment.clientOkhttp, "pull1", new LatLng(48.85, 2.35), "2026-12-17 10:00:00");
        historic.onRefresh();
        idle();
        assertTrue(rows().contains("PULL1"));
    }

    @Test
    public void typingInTheSearchFieldFiltersByCoder() throws Exception {
        openAsBuiltInAccount();
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();
        // Counted before any filtering, so the test can check that clearing the filter brings back
        // every row.
        int all = rows().size();
        // Lower-case kl7 still finds KL78MN; next, a text with no match empties the list, and an
        // empty query restores it.
        filter(searchView, "kl7");
        assertEquals(List.of("KL78MN"), rows());
        filter(searchView, "nothing");
        assertTrue(rows().isEmpty());
        filter(searchView, "");
        assertEquals(all, rows().size());
    }

    private void filter(SearchView searchView, String text) throws InterruptedException {
        searchView.setQuery(text, false);
        // The filter runs on its own thread, then publishes on the main one.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void deleteRemovesTheEntryOnTheServer() throws Exception {
        // Both entries are created on the server before the screen opens, so its first list holds
        // them as DEL3 and DEL4.
        AddressApi.getAddressByCoder(AppFragment.clientOkhttp, "del3", new LatLng(48.85, 2.35), "2026-12-17 10:00:00");
        AddressApi.getAddressByCoder(AppFragment.clientOkhttp, "del4", new LatLng(48.85, 2.35), "2026-12-17 10:00:00");
        openAsBuiltInAccount();
        ListAdapter adapter = historic.listViewHistory.getAdapter();
        // The row is found by its coder, not by a fixed index, since other entries share the list.
        View row = adapter.getView(rows().indexOf("DEL3"), null, historic.listViewHistory);
        row.findViewById(R.id.image_delete).performClick();
        idle();
        assertEquals(activity.getString(R.string.delete_ok), ShadowToast.getTextOfLatestToast());
        // The server is checked with the lower-case coder used at creation, while the screen shows
        // it upper-cased.
        assertTrue(HistoricApi.getMyHistorics(AppFragment.clientOkhttp, BUILT_IN.getUsername(), BUILT_IN).getBody().stream()
                .noneMatch(h -> h.getCoder().equals("del3")));
        assertFalse(rows().contains("DEL3"));
        // Deleted while a filter shows it, it stays gone once the filter is cleared.
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        filter((SearchView) item.getActionView(), "del4");
        // Index 0 is taken as the first row the del4 filter leaves; the check after clearing
        // proves the delete also left the full list.
        historic.listViewHistory.getAdapter().getView(0, null, historic.listViewHistory).findViewById(R.id.image_delete).performClick();
        idle();
        filter((SearchView) item.getActionView(), "");
        assertFalse(rows().contains("DEL4"));
    }
}
