/*
 * Request type extending JSONBaseRequest that carries one document ID, fixed when it is
 * constructed.
 */
package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

public class JSONReadUploadedDocumentRequest extends JSONBaseRequest {
    private final String documentID;

    public JSONReadUploadedDocumentRequest(String documentID) {
        this.documentID = documentID;
    }
}
