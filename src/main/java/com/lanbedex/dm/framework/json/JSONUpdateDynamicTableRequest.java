/*
 * Immutable request body built in one constructor call; the four fields become the JSON keys
 * relatedID, relatedType, screenID and data.
 */
package com.lanbedex.dm.framework.json;

import java.util.HashMap;

/**
 * The POJO to use when updating the dynamic table of a related object: the object's ID and type,
 * the screen, and the values keyed by field ID.
 */
public class JSONUpdateDynamicTableRequest extends JSONBaseRequest {

    private final String relatedID;

    private final String relatedType;

    private final String screenID;

    /**
     * The map is stored as passed, not copied; Gson writes it as a JSON object, so a map of "f1"
     * to "2" is sent as "data":{"f1":"2"}.
     */
    private final HashMap<String, String> data;

    public JSONUpdateDynamicTableRequest(final String relatedID, final String relatedType,
                                         final String screenID, final HashMap<String, String> data) {
        this.relatedID = relatedID;
        this.relatedType = relatedType;
        this.screenID = screenID;
        this.data = data;
    }
}
