/*
 * Three Gson-filled strings, each null when missing; value is interpreted according to type by the
 * code that handles the action.
 */
package com.lanbedex.dm.framework.json;

/**
 * An action offered on a message or dashboard card: the button label, the action type and the
 * data the action needs. Filled by Gson.
 */
public class JSONCardAction {

    private String label;
    private String type;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
