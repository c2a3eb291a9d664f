/*
 * Keeps one JSON object that is never null, since a null argument becomes an empty object.
 * getExternalData returns that same object, so changes made through it are seen by every caller.
 */
package org.raltalor.collect.android.external;

import org.json.JSONObject;

/**
 * The external data a form was loaded with (JSON), which its widgets and callouts read and add to.
 */
public class ExternalDataManager {

    private final JSONObject externalData;

    public ExternalDataManager(final JSONObject externalData) {
        this.externalData = externalData == null ? new JSONObject() : externalData;
    }

    public JSONObject getExternalData() {
        return externalData;
    }
}
