package com.galrotia.dailymirror.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small key-value store over the app's default SharedPreferences.
 */
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        // Every TinyDB shares the default preferences file, so a value put through one instance is
        // read by any other.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Returns null when nothing is stored under the key. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply writes to disk later, but the in-memory value changes at once, so a following get
        // sees it.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // false when the key was never stored.
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
