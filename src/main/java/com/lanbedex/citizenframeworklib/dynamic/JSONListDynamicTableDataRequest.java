/*
 * Request body for listing one screen's dynamic table rows. The three fields are fixed in the
 * constructor and have no getters, so nothing in this code reads them back.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Asks for the dynamic table data of a screen for the given related record, with relatedType as
 * a string.
 */
public class JSONListDynamicTableDataRequest extends JSONSelfServiceRequest {
    private final String screenID;
    private final String relatedType;
    private final String relatedID;

    public JSONListDynamicTableDataRequest(final String screenID, final String relatedType,
                                           final String relatedID) {
        this.screenID = screenID;
        this.relatedType = relatedType;
        this.relatedID = relatedID;
    }
}
