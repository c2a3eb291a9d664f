/*
 * Pairs the reopening user's name with the case ID; the device UUID and session fields come from
 * the base request.
 */
package com.lanbedex.dm.framework.json;

/**
 * Re-opens an existing Case.
 *
 */
public class JSONCaseReopenRequest extends JSONBaseRequest {

    private String reopenedByUserName;
    private String caseID;

    public JSONCaseReopenRequest(final String reopenedByUserName, final String caseID) {
        super();
        this.reopenedByUserName = reopenedByUserName;
        this.caseID = caseID;
    }
}
