/*
 * Makes the history calls to the server: fetch a user's entries and delete one entry by id. Both
 * calls send the credential's username and password, and both replies are parsed into a Response.
 * The fetch reads dates as epoch milliseconds and times as "H:M:S" strings, through adapters
 * registered on a GsonBuilder. Deletion expects a Boolean payload.
 */
package com.app.post_co2r_client.api;

import com.app.post_co2r_client.entity.Historic;
import com.app.post_co2r_client.http.HttpRequest;
import com.app.post_co2r_client.model.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.sql.Time;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;

public class HistoricApi extends AbstractApi {
    public static Response<List<Historic>> getMyHistorics(OkHttpClient httpClient, final String mail, Credential credential) throws IOException {
        // The email is URL-encoded first, so characters such as "@" and "+" are sent as "%40" and
        // "%2B".
        String uri = String.format(GET_MY_HISTORIC, URLEncoder.encode(mail, "UTF-8"));
        String resultat = HttpRequest.doGetRequest(httpClient, uri, credential.getUsername(), credential.getPassword());

        Type type = new TypeToken<Response<List<Historic>>>(){}.getType();

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });
        builder.registerTypeAdapter(Time.class, new JsonDeserializer<Time>() {
            public Time deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                // Times arrive as colon-separated text, so "23:05:00" becomes Time(23, 5, 0).
                // Fewer than three parts, or a part that is not a number, throws.
                String stringTime = json.getAsString();
                String[] split = stringTime.split(":");
                return new Time(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
            }
        });
        // A new builder is made on each call, so these adapters apply only to this one parse.
        Gson gson = builder.create();
        return gson.fromJson(resultat, type);
    }

    public static Response<Boolean> deleteHistoric(OkHttpClient httpClient, final Long id, Credential credential) throws IOException {
        String uri = String.format(DELETE_HISTORIC, id);
        String resultat = HttpRequest.doGetRequest(httpClient, uri, credential.getUsername(), credential.getPassword());
        Gson gson = new Gson();
        Type type = new TypeToken<Response<Boolean>>(){}.getType();
        return gson.fromJson(resultat, type);
    }
}
