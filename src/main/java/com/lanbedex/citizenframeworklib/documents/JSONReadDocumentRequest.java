/*
 * Request that adds a document header ID string to the base request fields, set through its one
 * setter.
 */
package com.lanbedex.citizenframeworklib.documents;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

public class JSONReadDocumentRequest extends JSONBaseRequest {

    private String documentHeaderID;

    public void setDocumentHeaderID(final String documentHeaderID) {
        this.documentHeaderID = documentHeaderID;
    }
}
