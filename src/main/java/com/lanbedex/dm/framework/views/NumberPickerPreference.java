/*
 * Keeps a whole number for the dialog in the value field, which is filled once from storage by
 * onSetInitialValue and then updated and persisted by setPreference. NumberPickerPreferenceDialog
 * reads getPreference and hasStoredValue to choose its starting number, and calls setPreference on
 * confirmation.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * A whole-number setting, stored as an int under its key and chosen in a
 * NumberPickerPreferenceDialog.
 */
public class NumberPickerPreference extends DialogPreference {

    private int value;

    public NumberPickerPreference(final Context context) {
        super(context);
    }

    public NumberPickerPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The stored number, 0 when nothing is stored and the XML gives no default.
     */
    public int getPreference() {
        return value;
    }

    /**
     * Stores the number and notifies dependants.
     */
    public void setPreference(final int value) {
        this.value = value;
        persistInt(value);
        notifyChanged();
    }

    /**
     * Whether a number has been stored under this key.
     */
    public boolean hasStoredValue() {
        // Answers false when the preference has no SharedPreferences, as well as when the key is
        // absent.
        return getSharedPreferences() != null && getSharedPreferences().contains(getKey());
    }

    @Override
    protected Object onGetDefaultValue(final TypedArray a, final int index) {
        // A missing or empty XML default becomes 0, so onSetInitialValue always receives an
        // Integer from XML.
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(final Object defaultValue) {
        // A stored int wins over the default. A default that is not an Integer, such as null when
        // the XML gives none, falls back to 0.
        value = getPersistedInt(defaultValue instanceof Integer ? (Integer) defaultValue : 0);
    }
}
