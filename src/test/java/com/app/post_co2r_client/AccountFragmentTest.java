/*
 * Robolectric tests of the main screen's drawer, the account tab's log-in, sign-up, Google and
 * Twitter sign-ins, the favourites list and the splash screen's automatic log-in. setUp starts the
 * app through TestSupport, stores a saved STANDARD login under "auth" and builds MainActivity, so
 * every test begins with that user in the drawer header. The helpers drive the real widgets:
 * openDrawerItem clicks the toolbar's drawer button and picks a menu entry, page opens a tab of
 * the account pager, and logIn and signUp fill in and submit those pages. After each action, idle
 * lets the queued work finish before anything is asserted.
 */
package com.app.post_co2r_client;

import static com.app.post_co2r_client.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.post_co2r_client.api.Credential;
import com.app.post_co2r_client.api.FavorisApi;
import com.app.post_co2r_client.other.ViewPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {
    /**
     * Used to create, delete and list favourites directly on the server, outside the screens under
     * test.
     */
    private static final Credential BUILT_IN = new Credential("client@post-co2r.app", "client-secret");
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private AccountFragment account;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        // The drawer header shows this username, and the splash test relies on this saved login
        // being present.
        TestSupport.putPreference("auth", "{\"username\":\"Alice Martin\",\"oAuthType\":\"STANDARD\"}");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        account = activity.accountFragment;
    }

    private void openDrawerItem(int item) {
        ArrayList<View> button = new ArrayList<>();
        ((Toolbar) activity.findViewById(R.id.toolbar)).findViewsWithText(button,
                activity.getString(R.string.open_drawer), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The button is found through its content description, the open_drawer string, and the
        // first match is clicked.
        button.get(0).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is given frames before the assert, which checks that the click really opened
        // it before a menu entry is picked.
        TestSupport.frames(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private <T> T page(int position) {
        // Reopens the account screen each time, so page works from any screen; position 0 is the
        // log-in page and 1 the sign-up page, as logIn and signUp cast them.
        openDrawerItem(R.id.nav_account);
        account.mViewPager.setCurrentItem(position);
        idle();
        // Unchecked cast: the caller's expected type chooses T, so a wrong position fails with
        // ClassCastException at the caller.
        return (T) ((ViewPagerAdapter) account.mViewPager.getAdapter()).getItem(position);
    }

    private void logIn(String email, String password) {
        LogInFragment logIn = page(0);
        logIn.textEmail.setText(email);
        logIn.textPWD.setText(password);
        logIn.buttonCnx.performClick();
        idle();
    }

    private String signUp(String name, String email, String password, String confirm) {
        SignUpFragment signUp = page(1);
        signUp.textName.setText(name);
        signUp.textEmail.setText(email);
        signUp.textPWD.setText(password);
        signUp.textPWDConfirm.setText(confirm);
        signUp.buttonCreate.performClick();
        idle();
        TextView snack = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        // Null means no snackbar was shown, which lets a test tell a silent success from an error
        // message.
        return snack == null ? null : snack.getText().toString();
    }

    @Test
    public void drawerShowsTheSavedUserAndSwitchesScreens() {
        assertEquals("Alice Martin", ((TextView) activity.findViewById(R.id.textUserName)).getText().toString());
        openDrawerItem(R.id.nav_historic);
        assertTrue(activity.historicFragment.isVisible());
        assertFalse(activity.searchFragment.isVisible());
        openDrawerItem(R.id.nav_account);
        assertTrue(account.isVisible());
        assertFalse(activity.historicFragment.isVisible());
    }

    @Test
    public void logInCheckedByTheServerShowsTheAccount() {
        logIn("bob@example.com", "bob-pass");
        assertEquals(View.VISIBLE, account.linearLayoutAccount.getVisibility());
        assertEquals("bob@example.com", account.textName.getText().toString());
        assertTrue(account.getPreference("auth").contains("bob@example.com"));
    }

    @Test
    public void refusedLogInShowsLoginErr() {
        logIn("bob@example.com", "wrong");
        assertEquals(View.GONE, account.linearLayoutAccount.getVisibility());
        assertEquals(activity.getString(R.string.login_err), account.textErr.getText().toString());
        // A refused log-in leaves the preference reading back as the text null, not as a saved
        // user.
        assertEquals("null", account.getPreference("auth"));
    }

    @Test
    public void signUpCreatesTheUserAndShowsTheAccount() {
        signUp("Chloé Petit", "chloe@example.com", "chloe-pass", "chloe-pass");
        assertEquals(View.VISIBLE, account.linearLayoutAccount.getVisibility());
        assertEquals("Chloé Petit", account.textName.getText().toString());
    }

    @Test
    public void signUpChecksEachFieldInOrderAndARefusedCreation() {
        // Each call corrects the field that failed before, so each message also proves the earlier
        // checks passed. The order is a blank name, then the email format, then a 5-character
        // password, refused while 6 characters pass, then a mismatched confirmation, and last an
        // email the server refuses.
        assertEquals(activity.getString(R.string.error_lastname), signUp(" ", "not-an-email", "1", "2"));
        assertEquals(activity.getString(R.string.error_email), signUp("Dan", "not-an-email", "1", "2"));
        assertEquals(activity.getString(R.string.error_pwd), signUp("Dan", "dan@example.com", "12345", "12345"));
        assertEquals(activity.getString(R.string.error_pwd_confirm), signUp("Dan", "dan@example.com", "123456", "654321"));
        assertEquals(activity.getString(R.string.create_error), signUp("Dan", "alice@example.com", "123456", "123456"));
        assertEquals(View.GONE, account.linearLayoutAccount.getVisibility());
        // The same refusal, answered once the user has left the screen, is dropped without a crash.
        ((SignUpFragment) page(1)).buttonCreate.performClick();
        // Destroying before idle lets the server's answer arrive after the screen is gone; the
        // test passes as long as nothing throws.
        controller.pause().stop().destroy();
        idle();
    }

    @Test
    public void googleAndTwitterSignInsAreCheckedThenShown() {
        LogInFragment logIn = page(0);
        // Each click starts a sign-in screen for result, and signInResult answers that request.
        logIn.buttonGoogle.performClick();
        signInResult(new Intent().putExtra("id", "g-42").putExtra("idToken", "token-g").putExtra("displayName", "Gaëlle Google"));
        assertEquals("Gaëlle Google", account.textName.getText().toString());
        logIn.buttonTwitter.performClick();
        signInResult(new Intent().putExtra("user_id", 77L).putExtra("screen_name", "tom_tw").putExtra("token", "token-t"));
        assertEquals("tom_tw", account.textName.getText().toString());
        // The later Twitter sign-in replaces the Google one as the saved login.
        assertTrue(account.getPreference("auth").contains("TWITTER"));
    }

    /** Hands back the result of the sign-in screen that the click started, as that screen would. */
    private void signInResult(Intent result) {
        // getNextStartedActivityForResult also removes the request from Robolectric's queue, so
        // each click is answered once.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        idle();
    }

    @Test
    public void favouritesLoadThenADeleteIsDoneOrRefused() throws Exception {
        // Both favourites are added before the log-in so that the refresh lists them; only the
        // second one's id is kept, so it can be deleted on the server behind the screen.
        FavorisApi.addFavoris(AppFragment.clientOkhttp, BUILT_IN.getUsername(), "{\"coder\":\"del1xx\"}", BUILT_IN);
        Long gone = FavorisApi.addFavoris(AppFragment.clientOkhttp, BUILT_IN.getUsername(), "{\"coder\":\"del2xx\"}", BUILT_IN).getBody().getId();
        logIn("bob@example.com", "bob-pass");
        account.onRefresh();
        idle();
        // Deleted on the server after the list has loaded, so DEL2XX is still shown and deleting
        // it from the screen must fail with delete_echec.
        FavorisApi.deleteFavoris(AppFragment.clientOkhttp, gone, BUILT_IN);
        deleteRow("DEL1XX");
        assertEquals(activity.getString(R.string.delete_ok), ShadowToast.getTextOfLatestToast());
        deleteRow("DEL2XX");
        assertEquals(activity.getString(R.string.delete_echec), ShadowToast.getTextOfLatestToast());
        // No favourite starting with del is left: one went through the screen's delete, the other
        // through the direct call.
        assertTrue(FavorisApi.getMyFavoris(AppFragment.clientOkhttp, BUILT_IN.getUsername(), BUILT_IN).getBody().stream()
                .noneMatch(f -> f.getCoder().startsWith("del")));
    }

    private void deleteRow(String coder) {
        ListAdapter adapter = account.listElement.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no view to reuse and is matched by the upper-cased text
            // in textCoder.
            View row = adapter.getView(i, null, account.listElement);
            if (((TextView) row.findViewById(R.id.textCoder)).getText().toString().equals(coder)) {
                row.findViewById(R.id.image_delete).performClick();
                idle();
                return;
            }
        }
        // Throwing when no row matches keeps a missing favourite from passing unnoticed.
        throw new AssertionError(coder + " not listed");
    }

    @Test
    public void splashWithASavedLoginLogsInThenOpensMain() {
        // With the login saved by setUp, the splash logs in and starts MainActivity once the
        // queued work has run.
        FullscreenActivity splash = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
