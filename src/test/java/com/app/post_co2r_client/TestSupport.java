package com.app.post_co2r_client;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;

/** The server of stubs/, started once per JVM with the app's settings pointed at it, and what screen tests share. */
public final class TestSupport {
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
        Field progressDialog = AppActivity.class.getDeclaredField("progressDialog");
        progressDialog.setAccessible(true);
        progressDialog.set(null, null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the frames of a view's slide (a drawer, a panel): Robolectric draws none by itself. */
    public static void frames(View view) {
        for (int frame = 0; frame < 100; frame++) {
            view.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    public static void putPreference(String name, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(name, value).commit();
    }
}
