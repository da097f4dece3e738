// Stand-in for the zcx helper framework: a named SharedPreferences file.
package com.zcx.helper.app;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(AppApplication application, String name) {
        preferences = application.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    protected boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    protected void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    protected int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    protected void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    protected String getString(String key, String def) {
        return preferences.getString(key, def);
    }
}
