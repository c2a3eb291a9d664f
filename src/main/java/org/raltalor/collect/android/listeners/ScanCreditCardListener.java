package org.raltalor.collect.android.listeners;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Callback that starts a card scan from the given activity, seeded with any card data already
 * captured.
 */
public interface ScanCreditCardListener {

    /**
     * Call this method when the scan button is clicked
     *
     * @param activity            Current activity
     * @param creditCardDataJSONs Data of the credit Card parsed by JSON
     */
    void onScanButtonClick(final Activity activity, final JSONObject creditCardDataJSONs);
}
