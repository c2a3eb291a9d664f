/*
 * Builds a NumberPicker dialog whose upper limit comes from the defaultValue argument set by
 * newInstance. onCreate chooses the starting number (the stored one, the limit, or the saved
 * state), onCreateDialogView builds the picker around it, onSaveInstanceState keeps the current
 * pick across recreation, and onDialogClosed writes the result back through the preference.
 * newInstance must be used, because getMaxValue reads the arguments with requireArguments.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.preference.PreferenceDialogFragmentCompat;

/**
 * Picks the number of a NumberPickerPreference between 0 and the given value. The picker opens
 * on the stored number, or on the given value when none is stored. The number is saved when the
 * dialog is confirmed and the preference's change listener accepts it.
 */
public class NumberPickerPreferenceDialog extends PreferenceDialogFragmentCompat {

    /**
     * Despite its name, this argument is the picker's upper limit and the start value when nothing
     * is stored.
     */
    private static final String ARG_DEFAULT_VALUE = "defaultValue";
    private static final String SAVE_STATE_VALUE = "NumberPickerPreferenceDialog.value";

    private NumberPicker numberPicker;
    private int pickedValue;

    public static NumberPickerPreferenceDialog newInstance(final String key, final int defaultValue) {
        final NumberPickerPreferenceDialog dialog = new NumberPickerPreferenceDialog();
        final Bundle args = new Bundle(2);
        args.putString(ARG_KEY, key);
        args.putInt(ARG_DEFAULT_VALUE, defaultValue);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            final NumberPickerPreference preference = (NumberPickerPreference) getPreference();
            // For example, newInstance(key, 10) with nothing stored opens at 10, and with 4 stored
            // opens at 4.
            pickedValue = preference.hasStoredValue() ? preference.getPreference() : getMaxValue();
        } else {
            // After recreation the number in use before is restored instead of being read again
            // from the preference.
            pickedValue = savedInstanceState.getInt(SAVE_STATE_VALUE);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before the view exists numberPicker is null, so the number chosen in onCreate is saved
        // unchanged.
        outState.putInt(SAVE_STATE_VALUE, numberPicker != null ? numberPicker.getValue() : pickedValue);
    }

    @Override
    protected View onCreateDialogView(final Context context) {
        numberPicker = new NumberPicker(context);
        numberPicker.setMinValue(0);
        // The limit is raised to a larger stored value so it stays selectable: stored 15 with
        // limit 10 gives the range 0 to 15.
        numberPicker.setMaxValue(Math.max(getMaxValue(), pickedValue));
        numberPicker.setValue(pickedValue);
        // Without wrapping, scrolling stops at 0 and at the maximum instead of cycling around.
        numberPicker.setWrapSelectorWheel(false);

        final FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.addView(numberPicker, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));
        return frameLayout;
    }

    @Override
    public void onDialogClosed(final boolean positiveResult) {
        if (positiveResult) {
            // Clearing focus makes the NumberPicker commit a value typed into its text field, so
            // getValue returns it and not the last scrolled one.
            numberPicker.clearFocus();
            final int value = numberPicker.getValue();
            final NumberPickerPreference preference = (NumberPickerPreference) getPreference();
            // A change listener returning false vetoes the number, and nothing is stored.
            if (preference.callChangeListener(value)) {
                preference.setPreference(value);
            }
        }
    }

    private int getMaxValue() {
        return requireArguments().getInt(ARG_DEFAULT_VALUE);
    }
}
