/*
 * Request naming an emergency case by ID together with a reference. Both values are fixed at
 * construction and have no accessors.
 */
package com.lanbedex.dm.framework.json;

public class JSONModifyEmergencyCase extends JSONBaseRequest {
    private String emergencyCaseID;
    private String reference;

    public JSONModifyEmergencyCase(String emergencyCaseID, String reference) {
        this.emergencyCaseID = emergencyCaseID;
        this.reference = reference;
    }
}
