/*
 * Gson holder for the screens list and a map from lookup name to its values; both are null when
 * absent.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.data.DynamicScreenData;

import java.util.HashMap;
import java.util.List;

/**
 * The dynamic screen part of the configuration: the screen definitions and the code lookups
 * their fields use. Filled by Gson.
 */
public class JSONDynamicScreensConfig {

    private List<DynamicScreenData> screens;
    /**
     * The getter returns this HashMap itself, so a change made by one caller is seen by every
     * reader.
     */
    private HashMap<String, List<JSONCodeLookupValue>> codeLookups;

    public List<DynamicScreenData> getScreens() {
        return screens;
    }

    public HashMap<String, List<JSONCodeLookupValue>> getCodeLookups() {
        return codeLookups;
    }
}
