/*
 * Extends the base self-service request with a case ID and a program ID; these are fixed at
 * construction and have no getters, so only reflective serialization reads them.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request carrying the case and the program to withdraw from it.
 */
public class JSONWithdrawRequest extends JSONSelfServiceRequest {
    private final String caseID;
    private final String programID;

    public JSONWithdrawRequest(final String caseID, final String programID) {
        this.caseID = caseID;
        this.programID = programID;
    }
}
