/*
 * Request that adds only a self-service form ID to the inherited JSONSelfServiceRequest content;
 * the ID is set once in the constructor.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

public class JSONGetCitizenFormDocumentRequest extends JSONSelfServiceRequest {
    private final String selfServiceFormID;

    public JSONGetCitizenFormDocumentRequest(final String selfServiceFormID) {
        this.selfServiceFormID = selfServiceFormID;
    }
}
