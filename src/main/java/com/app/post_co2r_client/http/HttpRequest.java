/*
 * Runs blocking HTTP calls through a client that the caller supplies and returns the response body
 * as text. The four overloads differ only in adding a JSON body and a Basic Authorization header,
 * and all of them go through execute. get skips OkHttp, opens the URL directly and leaves closing
 * the reader to the caller. On Android, every method has to run off the main thread.
 */
package com.app.post_co2r_client.http;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Envoie les requêtes HTTP et rend le corps de la réponse
 */
public class HttpRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static String doGetRequest(OkHttpClient client, String uri) throws IOException {
        return execute(client, new Request.Builder().url(uri));
    }

    public static String doGetRequest(OkHttpClient client, String uri, String user, String pwd) throws IOException {
        return execute(client, new Request.Builder().url(uri).header("Authorization", Credentials.basic(user, pwd)));
    }

    public static String doPostRequest(OkHttpClient client, String uri, String json) throws IOException {
        return execute(client, new Request.Builder().url(uri).post(RequestBody.create(JSON, json)));
    }

    public static String doPostRequest(OkHttpClient client, String uri, String json, String user, String pwd) throws IOException {
        return execute(client, new Request.Builder().url(uri).post(RequestBody.create(JSON, json))
                .header("Authorization", Credentials.basic(user, pwd)));
    }

    public static Reader get(String url) throws IOException {
        return new InputStreamReader(new URL(url).openStream(), "UTF-8");
    }

    private static String execute(OkHttpClient client, Request.Builder builder) throws IOException {
        // The body is read whatever the status code, so an error page comes back as text instead
        // of an exception; try-with-resources closes the response once the string is read.
        try (Response response = client.newCall(builder.build()).execute()) {
            return response.body().string();
        }
    }
}
