/*
 * Stores a float or a boolean under a key in the default SharedPreferences; each put opens its own
 * editor and saves that single value.
 */
package com.norlania.arabicfrenchtranslator.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Keeps the app's settings in its default SharedPreferences. */
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putFloat(String key, float value) {
        // apply() updates the in-memory store at once and writes to disk in the background, so a
        // read right after sees the value.
        preferences.edit().putFloat(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
