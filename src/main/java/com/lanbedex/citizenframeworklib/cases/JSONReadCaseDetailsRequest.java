/*
 * Carries the case ID for a self-service request that reads one case's details.
 */
package com.lanbedex.citizenframeworklib.cases;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

public class JSONReadCaseDetailsRequest extends JSONSelfServiceRequest {

    private String caseID;

    public JSONReadCaseDetailsRequest(final String caseID) {
        this.caseID = caseID;
    }
}
