/*
 * Gson holder with getters only, so entries cannot be changed once parsed; code and value stay
 * null and readOnly false when the server omits them.
 */
package com.lanbedex.dm.framework.json;

/**
 * One entry of a code lookup as the server sends it: the code, the text shown for it, and
 * whether it is read-only. Filled by Gson.
 */
public class JSONCodeLookupValue {

    private String code;
    private String value;
    private boolean readOnly;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
