/*
 * Request wrapping a single case ID, written and read through a plain setter and getter.
 */
package com.lanbedex.dm.framework.json;

public class JSONReadCaseDetailsRequest extends JSONBaseRequest {
    private String caseID;

    public void setCaseID(final String caseID) {
        this.caseID = caseID;
    }

    public String getCaseID() {
        return caseID;
    }
}
