/*
 * Stores a set of strings under the preference key "supportedCreditCards" by supplying that key
 * and an empty default to StringSetPreference.
 */
package com.lanbedex.dm.framework.data;

import android.app.Application;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import org.raltalor.collect.android.preferences.StringSetPreference;

public class SupportedCardsPreference extends StringSetPreference {

    @Inject
    public SupportedCardsPreference(Application application) {
        super(application);
    }

    /**
     * Returns a new empty set on each call, so a caller changing one default does not alter the
     * next.
     */
    @Override
    protected Set<String> getDefault() {
        return new HashSet<>();
    }

    @Override
    protected String getKey() {
        return "supportedCreditCards";
    }
}
