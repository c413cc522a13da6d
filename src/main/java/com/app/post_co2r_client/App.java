package com.app.post_co2r_client;

import android.app.Application;
import android.util.Log;

/**
 * Classe > App
 * Classe application du client
 */
public class App extends Application{
    @Override public void onCreate() {
        super.onCreate();
        // Logs once per process start, at error level.
        Log.e("APPLICATION", "APPLICATION");
    }
}
