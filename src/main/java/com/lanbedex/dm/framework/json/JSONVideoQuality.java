/*
 * Wraps a single quality string read from the configuration; null when the server omits it.
 */
package com.lanbedex.dm.framework.json;

/**
 * Video recording quality of the configuration ("low", "medium" or "high"). Filled by Gson.
 */
public class JSONVideoQuality {

    private String quality;

    public String getQuality() {
        return quality;
    }
}
