/*
 * Hosts the app's three screens (search, history and account) in one frame and switches between
 * them from a navigation drawer. The three fragments are created once with the activity.
 * showFragment adds a fragment the first time its tag is used and afterwards only hides and shows
 * it, so each screen keeps its state. onResume fills the drawer header from the "auth" preference.
 * removeHistoric and removeFavoris run delete requests in background tasks that report the outcome
 * with a toast.
 */
package com.app.post_co2r_client;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.post_co2r_client.api.Credential;
import com.app.post_co2r_client.api.FavorisApi;
import com.app.post_co2r_client.api.HistoricApi;
import com.app.post_co2r_client.entity.OAuthEntity;
import com.app.post_co2r_client.intface.ListenerActivity;
import com.app.post_co2r_client.model.Response;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class MainActivity extends AppActivity implements  ListenerActivity, NavigationView.OnNavigationItemSelectedListener {

    private String KEY_FRAGMENT = "fragement_save";
    private  String SEARCH_TAG = "SEARCH_TAG";
    private  String HISTORIC_TAG = "HISTORIC_TAG";
    private  String ACCOUNT_TAG = "ACCOUNT_TAG";
    private  String mFragment;
    View header;
    /**
     * Created once per activity and reused by every showFragment call, so a screen's fields
     * survive switching away and back.
     */
    final SearchFragment searchFragment = SearchFragment.newInstance();
    final HistoricFragment historicFragment = HistoricFragment.newInstance() ;
    final AccountFragment accountFragment = AccountFragment.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Swiping cannot open the drawer. It stays closed unless opened in code: the toolbar's
        // button opens it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar.setNavigationIcon(new DrawerArrowDrawable(this));
        toolbar.setNavigationContentDescription(R.string.open_drawer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Keeps the first header view so that onResume can fill in the user name and picture.
        header = navigationView.getHeaderView(0);

        // The search screen is added first and is the one shown at start.
        showFragment(SEARCH_TAG,searchFragment);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The text "null" marks that no one is logged in; any other value is parsed as an
        // OAuthEntity JSON object.
        String pref  = getPreference("auth") ;
        if(!pref.equals("null")){
            OAuthEntity oAuthEntity = new Gson().fromJson(pref,OAuthEntity.class) ;
            ((TextView)header.findViewById(R.id.textUserName)).setText(oAuthEntity.getUsername());
            // Picasso loads the picture asynchronously into the header's image view.
            Picasso.with(this).load(oAuthEntity.getUriPicture()).into((ImageView)header.findViewById(R.id.imageViewPicture));
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the fragment found under the account tag, whatever the request
        // code.
        FragmentManager fragmentManager = getSupportFragmentManager() ;

        if(fragmentManager!= null ){
            Fragment f = fragmentManager.findFragmentByTag(ACCOUNT_TAG) ;
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Adds the fragment under its tag the first time it is used, then hides all three known tags
     * and shows only the one matching tag.
     */
    public void showFragment(String tag, final Fragment fragment) {
        if (fragment != null) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            // A fragment added in this transaction is not yet returned by the lookups below, so it
            // is neither hidden nor shown and appears as added. Example: the first switch to
            // HISTORIC_TAG adds history, hides search, and history shows because it is newly
            // added.
            if(fragmentManager.findFragmentByTag(tag) == null){
                ft.add(R.id.frame_layout, fragment, tag);
            }

            Fragment fragmentSearch = fragmentManager.findFragmentByTag(SEARCH_TAG) ;
            Fragment fragmentHistoric = fragmentManager.findFragmentByTag(HISTORIC_TAG) ;
            Fragment fragmentAcc = fragmentManager.findFragmentByTag(ACCOUNT_TAG) ;

            if(fragmentSearch != null ){
                ft.hide(fragmentSearch);
            }
            if(fragmentHistoric != null ){
                ft.hide(fragmentHistoric);
            }
            if(fragmentAcc != null ){
                ft.hide(fragmentAcc);
            }
            if(tag == SEARCH_TAG && fragmentSearch != null ){
                ft.show(fragmentSearch);
            }
            if(tag == HISTORIC_TAG && fragmentHistoric != null ){
                ft.show(fragmentHistoric);
            }
            if(tag == ACCOUNT_TAG && fragmentAcc != null ){
                ft.show(fragmentAcc);
            }

            // Allows the commit even after the activity state has been saved, at the cost that
            // this change is not restored if that saved state is used later.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Stores the last screen's tag under KEY_FRAGMENT, or an empty string when none is set.
        outState.putString(KEY_FRAGMENT, mFragment !=null?mFragment:"");
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void removeHistoric(Long id) {
        // Runs the delete off the main thread; the task handles the progress dialog and the toast.
        new TaskDeleteHistorics().execute(id);
    }

    @Override
    public void removeFavoris(Long id) {
        new TaskDeleteFavoris().execute(id);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

       // The drawer switches to search, history and account.
       if (id == R.id.nav_search) {
           showFragment(SEARCH_TAG,searchFragment);
        } else if (id == R.id.nav_historic) {
           showFragment(HISTORIC_TAG, historicFragment);
        } else if (id == R.id.nav_account) {
           showFragment(ACCOUNT_TAG, accountFragment);
        }

        // Closes the drawer after any item, including one that matches no screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled, so the navigation view shows it as selected.
        return true;
    }

    /**
     * Deletes one history entry by id, always using the app's own credentials from string
     * resources rather than the signed-in account. Only the first id passed to execute is used.
     */
    public class TaskDeleteHistorics extends  AsyncTask<Long, Void, Boolean > {
        @Override
        protected void onPreExecute() {
            showLoadingProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Long... params) {

            Response<Boolean> response = null;
            // Starts as false, so a null response, a non-zero status or an exception all report
            // failure.
            Boolean resultDelete = false ;
            Long id = params[0] ;
            try {

                response = HistoricApi.deleteHistoric(AppFragment.clientOkhttp, id , new Credential(getString(R.string.username_credential), getString(R.string.password_credential))) ;
                if(response != null && response.getStatus() == 0)
                  resultDelete = response.getBody() ;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultDelete;
        }

        @Override
        protected void onPostExecute(Boolean resultDelete) {
            // Both branches hide the progress dialog; only the toast text differs.
            if(resultDelete){
                Toast.makeText(MainActivity.this, R.string.delete_ok, Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            } else{
                dismissProgressDialog();
                Toast.makeText(MainActivity.this, R.string.delete_echec, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same steps as TaskDeleteHistorics, but sent to the favourites API.
     */
    public class TaskDeleteFavoris extends  AsyncTask<Long, Void, Boolean > {
        @Override
        protected void onPreExecute() {
            showLoadingProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Long... params) {

            Response<Boolean> response = null;
            Boolean  resultDelete = false ;
            Long id = params[0] ;
            try {

                response = FavorisApi.deleteFavoris(AppFragment.clientOkhttp, id , new Credential(getString(R.string.username_credential), getString(R.string.password_credential))) ;
                // A status of 0 with a body of true is the only path to the success toast.
                if(response != null && response.getStatus() == 0)
                    resultDelete = response.getBody() ;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultDelete;
        }

        @Override
        protected void onPostExecute(Boolean resultDelete) {
            if(resultDelete){
                Toast.makeText(MainActivity.this, R.string.delete_ok, Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            } else{
                dismissProgressDialog();
                Toast.makeText(MainActivity.this, R.string.delete_echec, Toast.LENGTH_SHORT).show();
            }
        }
    }



}
