/*
 * Wraps one private SharedPreferences file. Every write uses commit, so it runs on the caller's
 * thread and is stored by the time the call returns. getInstance makes a new wrapper on each call,
 * but all wrappers open the same named file, so a value written through one is read by the others.
 */
package com.valdeza.salim.quickmasretail.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Apps.getPreferencesItem reads the same store.
 */
public class PreferencesManager {

    private static final String PREF_NAME = "quickmasretail";
    private static final String IS_SIGN_IN = "is_sign_in";

    private final SharedPreferences preferences;

    public PreferencesManager(Context context) {
        // The application context is used so the wrapper never holds onto an activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PreferencesManager getInstance(Context context) {
        return new PreferencesManager(context);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * True once this device has signed in; set by Login.
     */
    public boolean isSignIn() {
        return preferences.getBoolean(IS_SIGN_IN, false);
    }

    public void setSignIn(boolean signIn) {
        putBoolean(IS_SIGN_IN, signIn);
    }

    public void clearSharePref() {
        // Removes every key in the file, the sign-in flag included, along with values that other
        // callers stored here.
        preferences.edit().clear().commit();
    }
}
