/*
 * Request holding a single emergency case ID, fixed at construction and with no accessor.
 */
package com.lanbedex.dm.framework.json;

public class JSONReadEmergencyCaseDetailsRequest extends JSONBaseRequest {
    private String emergencyCaseID;

    public JSONReadEmergencyCaseDetailsRequest(final String emergencyCaseID) {
        this.emergencyCaseID = emergencyCaseID;
    }
}
