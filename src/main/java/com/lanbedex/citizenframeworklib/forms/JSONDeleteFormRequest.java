/*
 * Request body for a form delete. The constructor fixes all three IDs for good, and nothing here
 * checks that exactly one of them is set, so keeping that rule is up to callers.
 */
package com.lanbedex.citizenframeworklib.forms;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Names the server record to delete. Callers fill the one ID that matches the form type and
 * leave the others null.
 */
public class JSONDeleteFormRequest extends JSONSelfServiceRequest {
    private final String selfServiceFormID;
    private final String applicationID;
    private final String reportID;

    public JSONDeleteFormRequest(final String selfServiceFormID, final String applicationID,
                                 final String reportID) {
        this.selfServiceFormID = selfServiceFormID;
        this.applicationID = applicationID;
        this.reportID = reportID;
    }
}
