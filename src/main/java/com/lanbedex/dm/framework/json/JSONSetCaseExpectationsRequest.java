/*
 * Write-only request body: callers set the case ID and its new expectations text, and Gson
 * serialises both with the base fields.
 */
package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when setting the expectations text of a case.
 */
public class JSONSetCaseExpectationsRequest extends JSONBaseRequest {

    private String caseID;

    private String expectations;

    public void setCaseID(final String caseID) {
        this.caseID = caseID;
    }

    public void setExpectations(final String expectations) {
        this.expectations = expectations;
    }
}
