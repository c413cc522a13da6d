package com.app.post_co2r_client;

import apiserver.ApiServer;

import java.io.IOException;
import java.nio.file.Paths;

/** Starts the server of stubs/ once per JVM and points the app's settings at it. */
public final class TestServer {
    public static synchronized void start() throws IOException {
        if (System.getProperty("api.base.url") != null) return;
        ApiServer server = ApiServer.start(0, Paths.get("stubs/data.json"));
        System.setProperty("api.base.url", server.baseUrl());
        System.setProperty("directions.url", server.directionsUrl());
    }
}
