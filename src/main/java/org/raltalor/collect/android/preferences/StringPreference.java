/*
 * Base for string settings: subclasses supply the key and default, and get and set read and write
 * that key in the default shared preferences.
 */
package org.raltalor.collect.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class StringPreference {

    private final SharedPreferences sharedPreferences;

    public StringPreference(final Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String get() {
        // Returns the subclass default only when the key holds no value.
        return sharedPreferences.getString(getKey(), getDefault());
    }

    public void set(final String value) {
        sharedPreferences.edit().putString(getKey(), value).apply();
    }

    protected abstract String getDefault();

    protected abstract String getKey();
}
