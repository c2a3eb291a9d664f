/*
 * Gson holder for one file of a form type version, read through getters.
 */
package com.lanbedex.dm.framework.json;

/**
 * A file that comes with a form type version: its name, its kind and its Base64 content.
 * Filled by Gson.
 */
public class JSONFormTypeBinary {

    /**
     * DEFAULT_IMAGE files are the form's default images, MEDIA files the media it shows.
     */
    public enum JSONFormTypeBinaryType {
        DEFAULT_IMAGE,
        MEDIA
    }

    private String fileName;
    /**
     * A type name that matches neither enum constant leaves type null, so callers need a null
     * case.
     */
    private JSONFormTypeBinaryType type;
    private String data;

    public String getFileName() {
        return fileName;
    }

    public JSONFormTypeBinaryType getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
