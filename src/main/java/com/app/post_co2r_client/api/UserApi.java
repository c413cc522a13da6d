/*
 * Wraps the server's account calls. Each static method turns its argument into JSON with Gson,
 * sends it through HttpRequest using the caller's OkHttpClient, and parses the reply into a
 * Response<Boolean>. Endpoint addresses come from constants reachable through AbstractApi, and
 * network failures surface as IOException.
 */
package com.app.post_co2r_client.api;

import com.app.post_co2r_client.entity.Account;
import com.app.post_co2r_client.entity.OAuthEntity;
import com.app.post_co2r_client.entity.User;
import com.app.post_co2r_client.http.HttpRequest;
import com.app.post_co2r_client.model.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;

public class UserApi extends AbstractApi {

	public static Response<Boolean> createUser(OkHttpClient client, User u)
			throws IOException {
		Gson gson = new Gson();
		String resultat = HttpRequest.doPostRequest(client,
				CREATE_USER_URL,
				gson.toJson(u));

		// A TypeToken is needed because Response<Boolean> is generic, and a plain class literal
		// would lose the Boolean argument at runtime.
		Type type = new TypeToken<Response<Boolean>>() {
		}.getType();

		return gson.fromJson(resultat, type);
	}

	public static Response<Boolean> login(OkHttpClient client, Account account, Credential credential)
			throws IOException {
		Gson gson = new Gson();
		// Unlike the other calls, this one also passes the credential's username and password to
		// the request, alongside the JSON body.
		String resultat = HttpRequest.doPostRequest(client,
				LOGIN_URL,
				gson.toJson(account), credential.getUsername(), credential.getPassword());

		Type type = new TypeToken<Response<Boolean>>() {
		}.getType();

		return gson.fromJson(resultat, type);
	}

	public static Response<Boolean> login(OkHttpClient client, OAuthEntity oAuthEntity) throws IOException {
		Gson gson = new Gson();
		String resultat = HttpRequest.doPostRequest(client,
				LOGIN_URL,
				gson.toJson(oAuthEntity));

		Type type = new TypeToken<Response<Boolean>>() {
		}.getType();

		return gson.fromJson(resultat, type);
	}

	public static Response<Boolean> logout(OkHttpClient client) throws IOException {

		Gson gson = new Gson();
		// Logout sends no body; a GET on the logout address is the whole request.
		String resultat = HttpRequest.doGetRequest(client,
				LOGOUT_URL);

		Type type = new TypeToken<Response<Boolean>>() {
		}.getType();

		return gson.fromJson(resultat, type);
	}

}
