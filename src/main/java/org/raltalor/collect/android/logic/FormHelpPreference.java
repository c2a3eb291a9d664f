package org.raltalor.collect.android.logic;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

/**
 * Help text per form field, kept in its own private "formFieldHelp" file, separate from the
 * default preferences.
 */
public class FormHelpPreference {
    private static final String HELP_ID_PREFIX = "help-id-";
    private final SharedPreferences sharedPreferences;

    @Inject
    public FormHelpPreference(final Context context) {
        sharedPreferences = context.getSharedPreferences("formFieldHelp", Context.MODE_PRIVATE);
    }

    /**
     * Check if the appearance element contains a help ID.
     *
     * @param appearanceElement appearance that may or may not have a help ID
     * @return whether this appearance element contain a help ID
     */
    public static boolean isHelpID(final String appearanceElement) {
        // The appearance must be non-null; a null value throws here.
        return appearanceElement.startsWith(HELP_ID_PREFIX);
    }

    /**
     * Retrieve the help ID from within the appearance element.
     */
    public static String getHelpID(final String appearanceElement) {
        // Returns the text after the prefix, so "help-id-abc" gives "abc". Returns null when
        // the prefix is absent.
        return isHelpID(appearanceElement) ? appearanceElement.substring(HELP_ID_PREFIX.length()) : null;
    }

    public String get(final String fieldReference) {
        // Null means no help text has been stored for this field.
        return sharedPreferences.getString(fieldReference, null);
    }

    public void put(final String fieldReference, final String helpText) {
        sharedPreferences.edit().putString(fieldReference, helpText).apply();
    }

    public void clear() {
        // Only wipes stored help text; other preference files are untouched.
        sharedPreferences.edit().clear().apply();
    }
}
