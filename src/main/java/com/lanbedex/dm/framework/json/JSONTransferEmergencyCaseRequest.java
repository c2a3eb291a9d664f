/*
 * Request naming an emergency case and the case it transfers to by ID and reference; the
 * constructor's caseID and caseRef become transferCaseID and transferCaseReference.
 */
package com.lanbedex.dm.framework.json;

public class JSONTransferEmergencyCaseRequest extends JSONBaseRequest {
    private final String transferCaseID;
    private final String transferCaseReference;
    private final String emergencyCaseID;

    public JSONTransferEmergencyCaseRequest(final String caseID, final String caseRef, final String emergencyCaseID) {
        this.emergencyCaseID = emergencyCaseID;
        transferCaseID = caseID;
        transferCaseReference = caseRef;
    }
}
