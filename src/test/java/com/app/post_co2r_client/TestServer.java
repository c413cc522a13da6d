package com.app.post_co2r_client;

import apiserver.ApiServer;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;

/** Starts the server of stubs/ once per JVM and points the app's settings at it. */
public final class TestServer {
    public static synchronized void start() throws IOException {
        if (System.getProperty("api.base.url") != null) return;
        ApiServer server = ApiServer.start(0, Paths.get("stubs/data.json"));
        System.setProperty("api.base.url", server.baseUrl());
        System.setProperty("directions.url", server.directionsUrl());
    }

    /**
     * For a screen test: the server, tasks run at once on the main thread, and a fresh progress
     * dialog (AppActivity shares one for the whole process, which here outlives each test's window).
     */
    public static void startApp() throws Exception {
        start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (String name : new String[]{"progressDialog", "destroyed"}) {
            Field field = AppActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("destroyed") ? false : null);
        }
    }
}
