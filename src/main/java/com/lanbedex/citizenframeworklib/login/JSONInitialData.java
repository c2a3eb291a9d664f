/*
 * Nothing here assigns config, so getConfig returns whatever the parser filled in, or null.
 */
package com.lanbedex.citizenframeworklib.login;

/**
 * The initial data object as the server sends it; only its "config" part is read here.
 */
public class JSONInitialData {

    private JSONConfigData config;

    public JSONConfigData getConfig() {
        return config;
    }
}
