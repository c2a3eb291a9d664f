/*
 * Stores the two question-list filter flags as booleans in the app's shared preferences. They are
 * read fresh on every call, so a change made on one screen is seen by the next read anywhere.
 */
package com.lanbedex.dm.framework.forms;

import android.content.SharedPreferences;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import javax.inject.Inject;

/**
 * The filter of the form questions list, chosen in FormQuestionsFilterActivity. Both flags are off
 * until set, so every question is listed.
 */
public class FormFilterPreferences {

    private static final String MANDATORY_ONLY = "formQuestionsFilterMandatoryOnly";
    private static final String UNANSWERED_ONLY = "formQuestionsFilterUnansweredOnly";

    private final SharedPreferences sharedPreferences;

    @Inject
    public FormFilterPreferences(final LanbedexSharedPreferences lanbedexSharedPreferences) {
        // Only the underlying SharedPreferences is kept, so these keys share one store with the
        // rest of LanbedexSharedPreferences.
        this.sharedPreferences = lanbedexSharedPreferences.getSharedPreferences();
    }

    public boolean isMandatoryOnly() {
        return sharedPreferences.getBoolean(MANDATORY_ONLY, false);
    }

    public void setMandatoryOnly(final boolean mandatoryOnly) {
        // apply writes to disk later, but the in-memory value changes at once, so an immediate
        // isMandatoryOnly sees the new flag.
        sharedPreferences.edit().putBoolean(MANDATORY_ONLY, mandatoryOnly).apply();
    }

    public boolean isUnansweredOnly() {
        return sharedPreferences.getBoolean(UNANSWERED_ONLY, false);
    }

    public void setUnansweredOnly(final boolean unansweredOnly) {
        sharedPreferences.edit().putBoolean(UNANSWERED_ONLY, unansweredOnly).apply();
    }
}
