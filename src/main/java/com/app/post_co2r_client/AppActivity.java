package com.app.post_co2r_client;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Classe > AppActivity
 * Cette classe est la classe mère de tous les autres activités
 */
public class AppActivity extends AppCompatActivity {

    protected static final String TAG = AppActivity.class.getSimpleName();
    protected static final int CAMERA_ZOOM = 17;
    /**
     * A single dialog shared by all activities. It keeps the context it was first created with,
     * and later calls only change its message, until that activity is destroyed.
     */
    private static ProgressDialog progressDialog;

    /**
     * Methode permettent de changer d'activity
     * @param c : Contexte
     * @param aClass : Class<?>
     * @param b : Bundle
     */
    public void goActivity(Context c, Class<?> aClass, Bundle b) {
        Intent intent = new Intent(c, aClass);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Methode permettent de changer d'activity
     * @param c : Contexte
     * @param aClass : Class<?>
     */
    public void goActivity(Context c, Class<?> aClass) {
        startActivity(new Intent(c, aClass));
    }

    /**
     * Methode permet d'alerte un message de type SnackBar
     * @param message String
     * @param v Les vues
     */
    public void snack(String message, View v) {
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_LONG);
        snackbar.setAction("Action", null);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        snackbar.show();
    }

    /**
     * Methode permet de recuperer les preferences
     * @param name : String
     * @return la preference
     */
    public String getPreference(String name){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // An absent key returns the string "null", not a Java null, so callers compare with
        // equals("null").
        return mPrefs.getString(name, "null");
    }

    /**
     * Methode permet d'ajouter une preference
     * @param name : String
     * @param value : String
     * @return true si l'enregistrement a réussi
     */
    public boolean putPreference(String name, String value){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString(name, value);
        // commit writes synchronously and returns whether the write succeeded.
        return ed.commit();
    }

    /**
     * Libère la boîte de progression si elle appartient à cette activité : la suivante en crée une
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && ((ContextWrapper) progressDialog.getContext()).getBaseContext() == this) {
            progressDialog = null;
        }
    }

    public void showLoadingProgressDialog() {
        showProgressDialog(this.getString(R.string.please_wait));
    }

    /**
     * Affiche la boîte de progression
     * @param message le message
     */
    public void showProgressDialog(CharSequence message) {
        // Created lazily, for the first activity that calls this while none is held.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Affiche la boîte de progression
     * @param message le message
     * @param c le contexte
     */
    public static void showProgressDialog(CharSequence message, Context c) {
        // Same lazy creation as above, using the given context only when no dialog exists yet.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(c);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Ferme la boîte de progression
     */
    public static void dismissProgressDialog() {
        // Skipped when there is no dialog: none made yet, or its activity was destroyed.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
