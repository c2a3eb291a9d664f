/*
 * Request whose only content is the related ID, set once at construction.
 */
package com.lanbedex.dm.framework.json;

public class JSONAddToCaseLoadRequest extends JSONBaseRequest {

    private String relatedID;

    public JSONAddToCaseLoadRequest(final String relatedID) {
        this.relatedID = relatedID;
    }
}
