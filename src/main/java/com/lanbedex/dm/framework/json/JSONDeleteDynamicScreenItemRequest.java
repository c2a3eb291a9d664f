/*
 * Names one dynamic screen data entry to delete by screen ID and data ID, together with the record
 * it belongs to. The related type here is a plain string rather than a relatable enum, and all
 * four fields are set-only.
 */
package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when requesting the deletion of a dynamic screen item
 */

public class JSONDeleteDynamicScreenItemRequest extends JSONBaseRequest {

    private String screenID;

    private String dynamicScreenDataID;

    private String relatedType;

    private String relatedID;

    public void setDynamicScreenDataID(String dynamicScreenDataID) {
        this.dynamicScreenDataID = dynamicScreenDataID;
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
}
