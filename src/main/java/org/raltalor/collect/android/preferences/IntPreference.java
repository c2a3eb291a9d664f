/*
 * Stores an integer under a key and default chosen by subclasses, in the default shared
 * preferences unless a specific SharedPreferences is passed in.
 */
package org.raltalor.collect.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class IntPreference extends BasePreference<Integer> {

    private final SharedPreferences sharedPreferences;

    public IntPreference(final Context context) {
        this(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public IntPreference(final SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public Integer get() {
        return sharedPreferences.getInt(getKey(), getDefault());
    }

    @Override
    public void set(final Integer value) {
        // apply() updates the in-memory value at once and writes to disk in the background. A null
        // value fails when it is unboxed for putInt.
        sharedPreferences.edit().putInt(getKey(), value).apply();
    }
}
