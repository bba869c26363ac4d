/*
 * A thin wrapper over one private SharedPreferences file for string and long values. Writes go
 * through apply, so they are queued and no failure is reported to the caller.
 */
package com.samsung.android.game.gos.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.game.gos.app.App;

public class PreferenceHelper {
    private static final String PREF_NAME = "gos_preference";

    private final SharedPreferences mPref;

    public PreferenceHelper() {
        // Needs App.get() to be set already, so it must not be constructed before
        // Application.onCreate.
        mPref = App.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        mPref.edit().putLong(key, value).apply();
    }

    public String getValue(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    public long getValue(String key, long defValue) {
        return mPref.getLong(key, defValue);
    }
}
