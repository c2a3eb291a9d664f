/*
 * Gson holder exposing a single store link.
 */
package com.lanbedex.dm.framework.json;

import com.google.gson.annotations.SerializedName;

/**
 * The per-platform app store links of the configuration ("appStoreUrl"); only the Android link
 * is read. Filled by Gson.
 */
public class JSONAppStore {

    /**
     * Maps the JSON key "Android" to url; the other keys are ignored.
     */
    @SerializedName("Android")
    private String url;

    public String getURL() {
        return url;
    }
}
