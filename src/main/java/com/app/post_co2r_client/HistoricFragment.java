/*
 * Shows the signed-in user's history list, with pull-to-refresh and search filtering, or a login
 * form when no account is stored. The "account" preference holds either the account as JSON or the
 * text "null". onResume reads it to pick which layout to show, and LoginTask writes it after each
 * attempt. TaskMyHistorics fetches the list off the main thread, copies it into historicList (the
 * list the adapter was built on) and tells the adapter to redraw. Views are bound in onCreateView,
 * so the tasks and callbacks rely on that having run.
 */
package com.app.post_co2r_client;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.post_co2r_client.adapter.HistoricAdapter;
import com.app.post_co2r_client.api.Credential;
import com.app.post_co2r_client.api.HistoricApi;
import com.app.post_co2r_client.api.UserApi;
import com.app.post_co2r_client.entity.Account;
import com.app.post_co2r_client.entity.Auth;
import com.app.post_co2r_client.entity.Historic;
import com.app.post_co2r_client.entity.User;
import com.app.post_co2r_client.model.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HistoricFragment  extends AppFragment implements SwipeRefreshLayout.OnRefreshListener,SearchView.OnQueryTextListener {

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.list_historic)
    ListView listViewHistory;
    @Bind(R.id.layout_connexion)
    LinearLayout linearLayoutConnect;
    @Bind(R.id.layout_list)
    LinearLayout linearLayoutList;
    @Bind(R.id.buttonCnx)
    Button buttonCnx;
    @Bind(R.id.textErr)
    TextView textErr;
    @Bind(R.id.textEmail)
    EditText textMail;
    @Bind(R.id.textPWD)
    EditText textPwd;

    List<Historic> historicList;
    HistoricAdapter  historicAdapter;
    private MenuItem searchMenuItem ;
    private SearchView mSearchView;

    public static HistoricFragment newInstance() {
        return new HistoricFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_historic, container, false);

        // Fills the @Bind fields; every line below that touches a view depends on this call.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        // Later refreshes clear and refill this same instance rather than assigning a new one,
        // since it is the list handed to the adapter.
        historicList = new ArrayList<Historic>();
        historicAdapter = new HistoricAdapter(getContext(), R.layout.addresses_item_list,historicList);
        listViewHistory.setAdapter(historicAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark),getResources().getColor(R.color.colorPrimary));
        // Queues the first fetch on the layout's message queue instead of starting it inside
        // onCreateView itself.
        swipeRefreshLayout.post(
                new Runnable() {
                @Override
                    public void run() { new TaskMyHistorics().execute(); }
                 }
        );
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_other_fragement, menu);
        searchMenuItem =  menu.findItem(R.id.action_search);
        mSearchView = (SearchView)searchMenuItem.getActionView();
        mSearchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public void onResume() {
        // The literal text "null" marks that no account is stored, and LoginTask writes it on
        // failure. With an account, the list is shown and fetched again each time the fragment
        // resumes.
        if (getPreference("account").equals("null")){
            linearLayoutConnect.setVisibility(View.VISIBLE);
            linearLayoutList.setVisibility(View.GONE);
        } else {
            linearLayoutConnect.setVisibility(View.GONE);
            linearLayoutList.setVisibility(LinearLayout.VISIBLE);
            new TaskMyHistorics().execute();
        }
        super.onResume();
    }

    @OnClick(R.id.buttonCnx)
    public void buttonCnxClick(View v){
        new LoginTask().execute();
    }

    @Override
    public void onRefresh() {
        new TaskMyHistorics().execute();
    }

    /**
     * Loads the history list. onPreExecute shows the refresh spinner, doInBackground calls the
     * API, and onPostExecute swaps the results into the shared list. Both outcomes end by hiding
     * the spinner.
     */
    public class TaskMyHistorics extends  AsyncTask<Void, Void, List<Historic>> {
        @Override
        protected void onPreExecute() {

            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected List<Historic> doInBackground(Void... params) {

            Response<List<Historic>> response = null;
            List<Historic> historics = null ;

            try {

                // Gson turns the stored text "null" into a null object, so a logged-out user falls
                // into the first branch. The request then uses the app's own username and password
                // from string resources.
                Account account  = new Gson().fromJson(getPreference("account"), Account.class) ;
                if(account==null){
                    response = HistoricApi.getMyHistorics(clientOkhttp, getString(R.string.username_credential), new Credential(getString(R.string.username_credential), getString(R.string.password_credential))) ;
                } else {
                    response = HistoricApi.getMyHistorics(clientOkhttp, account.getUser().getUsername(), new Credential(account.getUser().getUsername(), account.getUser().getPassword())) ;
                }
                // Only a status of 0 counts as success. Any other status, a null response or a
                // thrown exception leaves historics null.
                if(response != null && response.getStatus() == 0)
                    historics = response.getBody() ;


            } catch (Exception e) {
                e.printStackTrace();
            }

            return historics;
        }

        @Override
        protected void onPostExecute(List<Historic>  historics) {
            // A null result leaves the list on screen untouched; only the spinner is hidden.
            if(historics != null ){
                historicList.clear();
                historicList.addAll(historics);
                historicAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }

        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, since filtering already follows each keystroke. Returning false
        // leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every text change, including clearing the box, is passed to the adapter's filter.
        historicAdapter.getFilter().filter(newText);
        return false;
    }

    /**
     * Logs in with the typed email and password. On "OK" it stores the account as JSON and shows
     * the list. Otherwise it stores "null" and shows an error.
     */
    private class LoginTask extends AsyncTask<Void, Void, Auth> {

        /**
         * Built on the main thread in onPreExecute from the form fields and read in the later
         * steps, so the background step never touches views.
         */
        Account account;

        @Override
        protected void onPreExecute() {
            showLoadingProgressDialog();
            User u = new User() ;
            // Only the email is trimmed; the password is sent exactly as typed.
            u.setUsername(textMail.getText().toString().trim());
            u.setPassword(textPwd.getText().toString());
            account = new Account(u);

        }

        @Override
        protected Auth doInBackground(Void... params) {

            Auth auth = null;
            try {

                Response<Boolean> response = UserApi.login(clientOkhttp, account, new Credential(account.getUser().getUsername(), account.getUser().getPassword()));
                // auth stays null unless the status is 0 and the body is true.
                if (response != null && response.getStatus() == 0 && response.getBody())
                    auth = new Auth("OK", account.getUser());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return auth;
        }

        @Override
        protected void onPostExecute(Auth auth) {
            try {
                // A null auth throws here and lands in the catch block, which runs the same
                // failure steps as the else branch.
                if (auth.getAuth().equals("OK")) {
                    account.setUser(auth.getUser());
                    putPreference("account", new Gson().toJson(account));
                    putPreference("after", "null");
                    linearLayoutConnect.setVisibility(View.GONE);
                    linearLayoutList.setVisibility(LinearLayout.VISIBLE);
                    // Starts the fetch right away instead of waiting for the next onResume.
                    new TaskMyHistorics().execute();
                    dismissProgressDialog();
                } else {
                    putPreference("account", "null");
                    textErr.setText(R.string.login_err);
                    linearLayoutConnect.setVisibility(View.VISIBLE);
                    linearLayoutList.setVisibility(View.GONE);
                    dismissProgressDialog();
                }
            } catch (Exception e) {
                putPreference("account", "null");
                textErr.setText(R.string.login_err);
                linearLayoutConnect.setVisibility(View.VISIBLE);
                linearLayoutList.setVisibility(View.GONE);
                dismissProgressDialog();
            }
        }
    }

}
