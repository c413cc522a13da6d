/*
 * Shows the account screen: before sign-in, a tabbed pager with login and sign-up pages; after a
 * login the server confirms, the user's name and photo and a pull-to-refresh list of favourites.
 * Google and Twitter sign-in results arrive through onActivityResult and become an OAuthEntity
 * passed to verifyOAuth. Its LoginTask checks the entity with UserApi.login; on success it stores
 * the entity as JSON under "auth" and swaps the layouts through showUser and handleAuth. Each
 * swipe refresh runs TaskMyFavoris, which refills the list the adapter displays.
 */
package com.app.post_co2r_client;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.post_co2r_client.adapter.FavorisAdapter;
import com.app.post_co2r_client.api.Credential;
import com.app.post_co2r_client.api.FavorisApi;
import com.app.post_co2r_client.api.UserApi;
import com.app.post_co2r_client.entity.Account;
import com.app.post_co2r_client.entity.Favoris;
import com.app.post_co2r_client.entity.OAuthEntity;
import com.app.post_co2r_client.entity.OAuthType;
import com.app.post_co2r_client.intface.ListenerOAuth;
import com.app.post_co2r_client.model.Response;
import com.app.post_co2r_client.other.MyTwitterApiClient;
import com.app.post_co2r_client.other.ViewPagerAdapter;
import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe > AccountFragment
 * Ce fragment représente la page compte de connexion
 */
public class AccountFragment extends AppFragment implements
		SwipeRefreshLayout.OnRefreshListener
		, ListenerOAuth {

	final String TAG = AccountFragment.class.getSimpleName();
	@Bind(R.id.layout_connexion) LinearLayout linearLayoutConnect;
	@Bind(R.id.linearLayout_account) LinearLayout linearLayoutAccount;
	@Bind(R.id.textErr) TextView textErr;
	@Bind(R.id.textName) TextView textName;
	@Bind(R.id.textEmail) EditText textMail;
	@Bind(R.id.textPWD) EditText textPwd;
	@Bind(R.id.btnMyAddr) Button btnMyAddr;
	@Bind(R.id.btnFavoris) Button btnFavoris;
	@Bind(R.id.list_element) ListView listElement;
	@Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
	@Bind(R.id.image_profile) CircleImageView imageProfile;
	@Bind(R.id.view_pager) public ViewPager mViewPager;
	@Bind(R.id.tableLayoutAuth) TabLayout tabLayout;
	/**
	 * The same list instance is handed to favorisAdapter and refilled in place by TaskMyFavoris.
	 * Assigning a new list here would leave the adapter showing the old one.
	 */
	List<Favoris> favorisList;
	FavorisAdapter favorisAdapter;
	// Google
	GoogleApiClient mGoogleApiClient;
	// Facebook
	private CallbackManager mFacebookCallbackManager;
	private LoginButton mFacebookSignInButton;
	// Twitter
	private TwitterLoginButton mTwitterSignInButton;
	TwitterAuthClient client;
	boolean isFavorisList = false;


	/**
	 * Constructeur
	 */
	public AccountFragment() {}

	/**
	 * Fabrique d'instance
	 * @return {@link AccountFragment}
	 */
	public static AccountFragment newInstance() {
		return new AccountFragment();
	}

	/**
	 * {@link AppFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}
	 * @param inflater {@link LayoutInflater}
	 * @param container {@link ViewGroup}
	 * @param savedInstanceState {@link Bundle}
	 * @return {@link View}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_account, container, false);
		// Binding must come before any @Bind field is touched, because every call below uses the
		// views it assigns.
		ButterKnife.bind(this, view);
		// pour la tablview
		setupViewPager(mViewPager);
		// setupViewPager has already given the pager its adapter, so the tab layout finds both
		// pages when it builds its tabs.
		tabLayout.setupWithViewPager(mViewPager);
		// Pour l'insance de la liste des favoris
		favorisList = new ArrayList<>();
		favorisAdapter = new FavorisAdapter(getContext(), R.layout.addresses_item_list, favorisList);
		// Pour l'instance de la liste d'éléments et attache de l'adapteur
		listElement.setAdapter(favorisAdapter);
		// Pour l'instance de rafraichissement
		swipeRefreshLayout.setOnRefreshListener(this);
		// Eléments pour rafraichace
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark),
				getResources().getColor(R.color.colorPrimary));
		// Pour l'instance du bouton
		btnMyAddr.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
		return view;
	}

	/**
	 * {@link AppFragment#onActivityResult(int, int, Intent)}
	 * @param requestCode int
	 * @param resultCode int
	 * @param data Intent
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Google result is parsed from every returned intent, whatever the request code, but
		// only the else branch reads it. There, a null or unsuccessful result is ignored without
		// any message.
		final GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
		// 140 : code de requête de la connexion Twitter
		if(140 == requestCode){
			final TwitterAuthClient client = new TwitterAuthClient();
			// Handing the result to the Twitter client completes its login. The active session is
			// then read back and used to fetch the user's profile.
			client.onActivityResult(requestCode, resultCode, data);
			final TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
			final MyTwitterApiClient twitterApiClient = new MyTwitterApiClient(session);
			twitterApiClient.getCustomService().show(session.getUserId(), new Callback<User>() {
				@Override
				public void success(com.twitter.sdk.android.core.Result<User> result) {
					TwitterAuthToken authToken = session.getAuthToken();
					User user = result.data;
					// The numeric Twitter id becomes a string by concatenation with "". The
					// session's token is sent as the token.
					OAuthEntity oAuthEntity = new OAuthEntity(
							user.id+"",
							authToken.token,
							user.profileImageUrl,
							user.name,
							OAuthType.TWITTER
					);
					verifyOAuth(oAuthEntity);
				}
				@Override
				public void failure(TwitterException exception) {
					exception.printStackTrace();
				}
			});
		}else {
			//for google
			if(result != null && result.isSuccess()){
				GoogleSignInAccount acc = result.getSignInAccount();
				String idToken = acc.getIdToken();
				// For Google, the id token is the token sent, and a missing photo URL becomes
				// null.
				verifyOAuth(new OAuthEntity(
						acc.getId(),
						idToken,
						acc.getPhotoUrl() != null ? acc.getPhotoUrl().toString() : null,
						acc.getDisplayName(),
						OAuthType.GOOGLE)
				);
			}
		}
	}

	/**
	 * {@link SwipeRefreshLayout.OnRefreshListener#onRefresh()}
	 */
	@Override
	public void onRefresh() {
		// Each pull starts a new task; its onPreExecute shows the spinner and its onPostExecute
		// always hides it.
		new TaskMyFavoris().execute();
	}

	/**
	 * Methode qui gère le cycle de connexion d'un utilisateur
	 * @param oAuthEntity {@link OAuthEntity}
	 */
	public void handleAuth(OAuthEntity oAuthEntity) {
		// These calls change views, so they must run on the UI thread; LoginTask.onPostExecute
		// reaches here through showUser. The entity is then saved under "auth", the key
		// FullscreenActivity reads at start.
		this.linearLayoutConnect.setVisibility(View.GONE);
		this.linearLayoutAccount.setVisibility(View.VISIBLE);
		this.textName.setText(oAuthEntity.getUsername());
		Picasso.with(getContext()).load(oAuthEntity.getUriPicture()).into(this.imageProfile);
		putPreference("auth", new Gson().toJson(oAuthEntity));
	}

	/**
	 * {@link ListenerOAuth#showUser(OAuthEntity)}
	 * @param oAuthEntity {@link OAuthEntity}
	 */
	@Override
	public void showUser(OAuthEntity oAuthEntity) {
		handleAuth(oAuthEntity);
	}

	/**
	 * {@link ListenerOAuth#verifyOAuth(OAuthEntity)}
	 * @param oAuthEntity {@link OAuthEntity}
	 */
	@Override
	public void verifyOAuth(final OAuthEntity oAuthEntity) {
		// The server checks the login; LoginTask then shows the user or login_err.
		new LoginTask().execute(oAuthEntity);
	}

	/**
	 * Each page is given this fragment through setAccountFragment before it is added. Pages are
	 * added login first, then sign-up.
	 */
	private void setupViewPager(ViewPager viewPager) {
		ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
		LogInFragment logInFragment = new LogInFragment();
		logInFragment.setAccountFragment(AccountFragment.this);
		adapter.addFragment(logInFragment, getString(R.string.bouton_connexion));
		SignUpFragment signUpFragment = new SignUpFragment();
		signUpFragment.setAccountFragment(AccountFragment.this);
		adapter.addFragment(signUpFragment, getString(R.string.sign_up));
		viewPager.setAdapter(adapter);
	}

	/**
	 * Cette tache récupère la liste des favoris
	 */
	public class TaskMyFavoris extends AsyncTask<Void, Void, List<Favoris>> {
		@Override protected void onPreExecute() {
			swipeRefreshLayout.setRefreshing(true);
		}

		@Override protected List<Favoris> doInBackground(Void... params) {
			List<Favoris> favoris = null;
			try{
				// If the stored value parses to null (Gson does so for the text "null"), the
				// request uses the credential pair from string resources instead of the user's
				// own.
				String pref = getPreference("account");
				Account account = new Gson().fromJson(pref, Account.class);
				Response<List<Favoris>> response;
				if(account == null){
					response = FavorisApi.getMyFavoris(
							AppFragment.clientOkhttp
							, getString(R.string.username_credential)
							, new Credential(getString(R.string.username_credential), getString(R.string.password_credential))
					);
				}else{
					response = FavorisApi.getMyFavoris(
							AppFragment.clientOkhttp
							, account.getUser().getUsername()
							, new Credential(account.getUser().getUsername(), account.getUser().getPassword())
					);
				}
				// Only status 0 yields a list. Any other status, a null response or an exception
				// leaves favoris null, which onPostExecute reports as no result.
				if(response != null && response.getStatus() == 0){
					favoris = response.getBody();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			return favoris;
		}
		@Override protected void onPostExecute(final List<Favoris> favorises) {
			// An empty but non-null list clears the screen without a message; only null shows the
			// no_result toast. The spinner stops in both branches.
			if(favorises != null){
				favorisList.clear();
				favorisList.addAll(favorises);
				favorisAdapter.notifyDataSetChanged();
				swipeRefreshLayout.setRefreshing(false);
			}else{
				swipeRefreshLayout.setRefreshing(false);
				Toast.makeText(getContext(), R.string.no_result, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Task for login if user is already known
	 */
	private class LoginTask extends AsyncTask<OAuthEntity, Void, Boolean> {
		OAuthEntity oAuthEntity;
		@Override
		protected void onPreExecute() {
			showLoadingProgressDialog();
		}
		@Override
		protected Boolean doInBackground(OAuthEntity... params) {
			// Only the first argument is used. It is kept in a field so onPostExecute can store
			// and show the same entity.
			oAuthEntity= params[0];
			try {
				// The result is true only when the server replies with status 0 and a true body.
				Response<Boolean> booleanResponse = UserApi.login(AppFragment.clientOkhttp, oAuthEntity);
				if(booleanResponse != null && booleanResponse.getStatus() == 0){
					return booleanResponse.getBody();
				}
			}catch (Exception e){ e.printStackTrace(); }
			return false;
		}
		@Override
		protected void onPostExecute(final Boolean auth) {
			try{
				// A null body from the server unboxes here and throws, and the catch treats that
				// like a refused login. Both failure paths write the text "null" under "auth",
				// which FullscreenActivity reads as no stored login.
				if(auth){
					putPreference("auth", new Gson().toJson(oAuthEntity));
					showUser(oAuthEntity);
				}else{
					putPreference("auth", "null");
					textErr.setText(R.string.login_err);
				}
			}catch (Exception e){
				putPreference("auth", "null");
				textErr.setText(R.string.login_err);
			}
			// The dialog opened in onPreExecute is dismissed after either outcome.
			dismissProgressDialog();
		}
	}
}
