/*
 * Makes the address calls to the server. Each method fills an AbstractApi URL template, sends it
 * through HttpRequest on the given OkHttpClient, and parses the JSON reply into a Response with
 * Gson. The listing and creation calls URL-encode the email and pass the credential's username and
 * password. The lookups by coder and by position send neither. Every method declares IOException
 * for a failed request.
 */
package com.app.post_co2r_client.api;

import com.app.post_co2r_client.entity.Address;
import com.app.post_co2r_client.http.HttpRequest;
import com.app.post_co2r_client.model.Response;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.OkHttpClient;

public class AddressApi extends AbstractApi {

    public static Response<List<Address>> getAddressByCoder(OkHttpClient httpClient, final String coder, final LatLng location, final String date) throws IOException {
        // Coder and date go into the query as given, with no URL encoding. The coordinates are
        // formatted with %s, so a latitude of 48.85 appears as "48.85".
        String uri = String.format(ADDRESS_BY_CODER, coder, date, location.latitude, location.longitude);
        String resultat = HttpRequest.doGetRequest(httpClient, uri);

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type Response<List<Address>>, which
        // Gson needs in order to build the list elements as Address objects.
        Type type = new TypeToken<Response<List<Address>>>(){}.getType();

        return gson.fromJson(resultat, type);
    }

    public static Response<Address[]> getAddress(OkHttpClient httpClient, final String mail, Credential credential) throws IOException {
        String uri = String.format(ADDRESS_BY_EMAIL, URLEncoder.encode(mail, "UTF-8"));
        String resultat = HttpRequest.doGetRequest(httpClient, uri, credential.getUsername(), credential.getPassword());
        Gson gson = new Gson();
        Type type = new TypeToken<Response<Address[]>>(){}.getType();
        return gson.fromJson(resultat, type);
    }

    public static Response<Address> createAddress(OkHttpClient httpClient, final String mail, final String jsonAddress, Credential credential) throws IOException {
        String uri = String.format(CREATE_ADDRESS, URLEncoder.encode(mail, "UTF-8"));
        String resultat = HttpRequest.doPostRequest(httpClient, uri, jsonAddress, credential.getUsername(), credential.getPassword());

        Gson gson = new Gson();
        Type type = new TypeToken<Response<Address>>(){}.getType();

        return gson.fromJson(resultat, type);
    }

    public static Response<Address> getMyAddress(OkHttpClient httpClient, final double latitude, final double longitude) throws IOException {
        String uri = String.format(GET_MY_ADDRESS, latitude, longitude);
        String resultat = HttpRequest.doGetRequest(httpClient, uri);

        Gson gson = new Gson();
        Type type = new TypeToken<Response<Address>>(){}.getType();

        return gson.fromJson(resultat, type);
    }


}
