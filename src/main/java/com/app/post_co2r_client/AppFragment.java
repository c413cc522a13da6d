package com.app.post_co2r_client;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import okhttp3.OkHttpClient;

/**
 * Classe > AppFragment
 * Cette classe est la classe mère de tous les fragments : elle passe ses aides à l'{@link AppActivity}
 */
public class AppFragment extends Fragment {

    /**
     * Le client HTTP partagé par toute l'application
     */
    public static OkHttpClient clientOkhttp = new OkHttpClient();

    public String getPreference(String name) {
        return ((AppActivity) getActivity()).getPreference(name);
    }

    public boolean putPreference(String name, String value) {
        return ((AppActivity) getActivity()).putPreference(name, value);
    }

    public void showLoadingProgressDialog() {
        ((AppActivity) getActivity()).showLoadingProgressDialog();
    }

    public static void dismissProgressDialog() {
        AppActivity.dismissProgressDialog();
    }

    public void snack(String message, View v) {
        ((AppActivity) getActivity()).snack(message, v);
    }

    public void goActivity(Context c, Class<?> aClass) {
        ((AppActivity) getActivity()).goActivity(c, aClass);
    }
}
