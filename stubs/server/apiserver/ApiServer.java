/*
 * Stand-in for the app's own HTTP server and for the directions server, which don't run here.
 * Not part of the app: the tests and the README's start command run it on a loopback port.
 * It keeps its data in memory, seeded from stubs/data.json.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    private static final double EARTH_RADIUS = 6371000;
    /** Driving speed of the computed routes, in metres per second (30 km/h). */
    private static final double SPEED = 30 / 3.6;

    private final JsonObject data;
    private final HttpServer server;
    private long nextId = 1000;

    private ApiServer(JsonObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the given port (0: any free one), seeded from the JSON file. */
    public static ApiServer start(int port, Path dataFile) throws IOException {
        return new ApiServer(JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject(), port);
    }

    /** The base of the app's API (its BASE_URL). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/kiraa";
    }

    /** The directions URL, without its query. */
    public String directionsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/directions";
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonElement body = "POST".equals(exchange.getRequestMethod())
                ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) : null;
        String answer;
        if (path.equals("/directions")) {
            answer = directions(query.get("origin"), query.get("destination")).toString();
        } else {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            JsonElement result = auth != null && findUser(auth) == null ? null : api(path.replaceFirst("^/kiraa/", ""), query, body);
            JsonObject envelope = new JsonObject();
            envelope.addProperty("status", result == null ? 1 : 0);
            envelope.add("body", result == null ? JsonNull.INSTANCE : result);
            answer = envelope.toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The body of a successful answer, or null for a failed one (an unknown id or address). */
    private JsonElement api(String action, Map<String, String> query, JsonElement body) {
        switch (action) {
            case "create-user": {
                JsonObject user = body.getAsJsonObject();
                if (findUser(user.get("username").getAsString(), null) != null) return new JsonPrimitive(false);
                user.addProperty("id", nextId++);
                data.getAsJsonArray("users").add(user);
                return new JsonPrimitive(true);
            }
            case "login":
                return new JsonPrimitive(login(body.getAsJsonObject()));
            case "loggout":
                return new JsonPrimitive(true);
            case "get-my-address":
                return nearest(Double.parseDouble(query.get("latitude")), Double.parseDouble(query.get("longitude")));
            case "list-address":
                return byMail("addresses", query.get("mail"));
            case "create-address":
                return add("addresses", body.getAsJsonObject(), query.get("mail"));
            case "find-by-coder":
                return findByCoder(query.get("coder"), query.get("date"));
            case "get-favoris":
                return byMail("favoris", query.get("mail"));
            case "add-favoris": {
                JsonObject favoris = body.getAsJsonObject();
                if (!favoris.has("dateSave")) favoris.addProperty("dateSave", System.currentTimeMillis());
                // The app sends the owner's email as the "id" parameter.
                return add("favoris", favoris, query.get("id"));
            }
            case "delete-favoris":
                return delete("favoris", query.get("id"));
            case "get-historics":
                return byMail("historics", query.get("mail"));
            case "delete-historic":
                return delete("historics", query.get("id"));
            default:
                return null;
        }
    }

    private boolean login(JsonObject body) {
        // An Account body: its user, already checked through the Basic credentials.
        if (body.has("user")) {
            JsonObject user = body.getAsJsonObject("user");
            return findUser(string(user, "username"), string(user, "password")) != null;
        }
        String type = string(body, "oAuthType");
        if ("STANDARD".equals(type)) {
            return findUser(string(body, "userId"), string(body, "password")) != null;
        }
        // Google, Twitter and Facebook accounts are vouched for by their sign-in service.
        return type != null;
    }

    private JsonObject findUser(String authorization) {
        if (!authorization.startsWith("Basic ")) return null;
        String[] pair = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        return pair.length == 2 ? findUser(pair[0], pair[1]) : null;
    }

    /** The user with this username and, when one is given, this password. */
    private JsonObject findUser(String username, String password) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("username").getAsString().equals(username)
                    && (password == null || password.equals(string(user, "password")))) return user;
        }
        return null;
    }

    private JsonArray byMail(String collection, String mail) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(collection)) {
            if (mail != null && mail.equals(string(e.getAsJsonObject(), "mail"))) result.add(e);
        }
        return result;
    }

    private JsonObject add(String collection, JsonObject item, String mail) {
        item.addProperty("id", nextId++);
        item.addProperty("mail", mail);
        data.getAsJsonArray(collection).add(item);
        return item;
    }

    private JsonElement delete(String collection, String id) {
        JsonArray items = data.getAsJsonArray(collection);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                items.remove(i);
                return new JsonPrimitive(true);
            }
        }
        return null;
    }

    private JsonElement nearest(double latitude, double longitude) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : data.getAsJsonArray("addresses")) {
            JsonObject address = e.getAsJsonObject();
            double d = distance(latitude, longitude, address.get("latitude").getAsDouble(), address.get("longitude").getAsDouble());
            if (d < bestDistance) {
                bestDistance = d;
                best = address;
            }
        }
        return best;
    }

    private JsonArray findByCoder(String coder, String date) {
        JsonArray result = new JsonArray();
        if (coder == null || coder.trim().isEmpty()) return result;
        for (JsonElement e : data.getAsJsonArray("addresses")) {
            if (e.getAsJsonObject().get("coder").getAsString().toLowerCase().contains(coder.toLowerCase())) result.add(e);
        }
        JsonObject historic = new JsonObject();
        historic.addProperty("coder", coder);
        historic.addProperty("dateHistoric", parseDate(date));
        add("historics", historic, data.get("searchAccount").getAsString());
        return result;
    }

    private static long parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * A route of two steps: along the meridian to the destination's latitude, then along the
     * parallel to its longitude.
     */
    private JsonObject directions(String origin, String destination) {
        // Unlike a directions service, no roads are consulted, and only origin and destination are
        // read, so travel mode, waypoints or a key are ignored. Each answer is one leg of exactly
        // two steps with fixed French instructions. The second step turns right when the route
        // heads north then east, or south then west, and left otherwise.
        JsonObject result = new JsonObject();
        // Each end must be two numbers as "latitude,longitude". A place name or an address, which
        // a directions service would geocode, fails to parse here and gives INVALID_REQUEST, and
        // so does a missing parameter.
        double[] from = parsePoint(origin), to = parsePoint(destination);
        if (from == null || to == null) {
            result.addProperty("status", "INVALID_REQUEST");
            return result;
        }
        double[] corner = {to[0], from[1]};
        boolean north = to[0] >= from[0], east = to[1] >= from[1];
        JsonArray steps = new JsonArray();
        steps.add(step(from, corner, "Continuer vers le <b>" + (north ? "nord" : "sud") + "</b>", null));
        boolean right = north == east;
        steps.add(step(corner, to, "Tourner à <b>" + (right ? "droite" : "gauche") + "</b>", right ? "turn-right" : "turn-left"));
        double metres = distance(from[0], from[1], corner[0], corner[1]) + distance(corner[0], corner[1], to[0], to[1]);
        JsonObject leg = new JsonObject();
        leg.add("distance", distanceText(metres));
        leg.add("duration", durationText(metres));
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        result.addProperty("status", "OK");
        result.add("routes", routes);
        return result;
    }

    private static JsonObject step(double[] from, double[] to, String instructions, String maneuver) {
        double metres = distance(from[0], from[1], to[0], to[1]);
        JsonObject step = new JsonObject();
        step.addProperty("html_instructions", instructions);
        if (maneuver != null) step.addProperty("maneuver", maneuver);
        step.add("distance", distanceText(metres));
        step.add("duration", durationText(metres));
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encode(from, to));
        step.add("polyline", polyline);
        return step;
    }

    private static JsonObject distanceText(double metres) {
        return textValue(metres < 1000 ? Math.round(metres) + " m" : String.format("%.1f km", metres / 1000), Math.round(metres));
    }

    private static JsonObject durationText(double metres) {
        // The duration assumes a constant speed over the straight legs, where a directions service
        // would use road speeds and traffic. For example, 1000 m gives 120 s, shown as "2 min",
        // and even a leg of a few metres shows "1 min".
        long seconds = Math.round(metres / SPEED);
        return textValue(Math.max(1, Math.round(seconds / 60.0)) + " min", seconds);
    }

    private static JsonObject textValue(String text, long value) {
        JsonObject object = new JsonObject();
        object.addProperty("text", text);
        object.addProperty("value", value);
        return object;
    }

    /** The encoded polyline of the given points: signed deltas of 1e-5 degrees in 5-bit chunks. */
    private static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    private static double[] parsePoint(String point) {
        try {
            String[] parts = point.split(",");
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }

    private static String string(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }
}
