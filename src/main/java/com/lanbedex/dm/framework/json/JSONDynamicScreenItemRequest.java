/*
 * Holds the shared fields of a dynamic-screen update: the screen, the related record by string
 * type and ID, string data and untyped metadata. The class is abstract, so it is only used through
 * subclasses, and all of its fields are set-only.
 */
package com.lanbedex.dm.framework.json;

import java.util.HashMap;
import java.util.Map;

/**
 * The POJO to use when requesting the update of a dynamic screen
 */

public abstract class JSONDynamicScreenItemRequest extends JSONBaseRequest {

    private String screenID;

    private String relatedID;

    /**
     * Declared as HashMap rather than Map, so setData accepts only HashMap instances.
     */
    private HashMap<String, String> data;

    private String relatedType;

    private Map metaData;

    public void setData(HashMap<String, String> data) {
        this.data = data;
    }

    public void setRelatedID(String relatedID) {
        this.relatedID = relatedID;
    }

    public void setScreenID(String screenID) {
        this.screenID = screenID;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }

    public void setMetaData(Map metaData) {
        this.metaData = metaData;
    }
}
