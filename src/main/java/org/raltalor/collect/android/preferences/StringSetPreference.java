/*
 * Base for string-set settings: subclasses give the key and default, and values live in the
 * default shared preferences unless a specific SharedPreferences instance is passed in.
 */
package org.raltalor.collect.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public abstract class StringSetPreference {

    private final SharedPreferences sharedPreferences;

    public StringSetPreference(final Context context) {
        this(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public StringSetPreference(final SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public Set<String> get() {
        // When the key is absent the subclass default is returned unchanged. SharedPreferences
        // does not allow callers to modify the returned set.
        return sharedPreferences.getStringSet(getKey(), getDefault());
    }

    public void set(final Set<String> value) {
        sharedPreferences.edit().putStringSet(getKey(), value).apply();
    }

    protected abstract Set<String> getDefault();

    protected abstract String getKey();
}
