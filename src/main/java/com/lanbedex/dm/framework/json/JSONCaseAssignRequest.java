/*
 * Pairs the assignee's username with a case ID; the device UUID comes from the base constructor,
 * and session fields are set through the base setters.
 */
package com.lanbedex.dm.framework.json;

/**
 * Assigns a Case to the logged-in User.
 *
 */
public class JSONCaseAssignRequest extends JSONBaseRequest {

    private String assignedToUserName;
    private String caseID;

    public JSONCaseAssignRequest(final String assignedToUserName, final String caseID) {
        super();
        this.assignedToUserName = assignedToUserName;
        this.caseID = caseID;
    }
}
