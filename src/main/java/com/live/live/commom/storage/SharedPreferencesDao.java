package com.live.live.commom.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in one named SharedPreferences file; a missing key reads as "".
 */
public class SharedPreferencesDao {

    private SharedPreferences preferences;

    public SharedPreferencesDao(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return preferences.getString(key, "");
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
