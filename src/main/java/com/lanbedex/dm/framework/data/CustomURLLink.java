/*
 * Holds a label and URL pair read from server JSON. Gson sets the private fields by reflection, so
 * the class needs no setters or constructor.
 */
package com.lanbedex.dm.framework.data;

/**
 * A link the server attaches to a case, application or form: the text to show and the URL it
 * opens. Filled by Gson.
 */
public class CustomURLLink {

    private String label;
    private String url;

    public String getLabel() {
        return label;
    }

    public String getURL() {
        return url;
    }
}
