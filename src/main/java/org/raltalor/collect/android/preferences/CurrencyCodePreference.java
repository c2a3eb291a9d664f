/*
 * Stores a currency code under "currencyCode" in the default shared preferences, reading as "USD"
 * until something is set.
 */
package org.raltalor.collect.android.preferences;

import android.content.Context;

public class CurrencyCodePreference extends StringPreference {

    private static final String KEY = "currencyCode";
    private static final String DEFAULT = "USD";

    /**
     * The constructor is private, so this factory is the only way to create an instance.
     */
    public static CurrencyCodePreference loadPreference(final Context context) {
        return new CurrencyCodePreference(context);
    }

    private CurrencyCodePreference(final Context context) {
        super(context);
    }

    @Override
    protected String getDefault() {
        return DEFAULT;
    }

    @Override
    protected String getKey() {
        return KEY;
    }
}
