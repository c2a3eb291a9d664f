/*
 * Request object for listing dynamic screen items. On top of JSONSelfServiceRequest, it keeps a
 * screen ID, a related type already turned into a string, and a related ID in final fields.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

public class JSONListDynamicScreenItemsRequest extends JSONSelfServiceRequest {
    private final String screenID;
    private final String relatedType;
    private final String relatedID;

    public JSONListDynamicScreenItemsRequest(final String screenID, final String relatedType,
                                             final String relatedID) {
        this.screenID = screenID;
        this.relatedType = relatedType;
        this.relatedID = relatedID;

    }
}
