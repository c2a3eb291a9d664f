/*
 * Request that adds only an application ID to what JSONSelfServiceRequest carries; the ID is fixed
 * at construction.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

public class JSONGetApplicationDocumentRequest extends JSONSelfServiceRequest {
    private final String applicationID;

    public JSONGetApplicationDocumentRequest(final String applicationID) {
        this.applicationID = applicationID;
    }
}
