/*
 * Gson holder for one named file; both strings are null when missing.
 */
package com.lanbedex.dm.framework.json;

/**
 * A file attached to a form instance: its file name and its Base64 content. Filled by Gson.
 */
public class JSONFormBinary {

    private String name;
    private String data;

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
