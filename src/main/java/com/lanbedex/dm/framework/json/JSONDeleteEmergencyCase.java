package com.lanbedex.dm.framework.json;

/**
 * POJO for a JSON request for deleting EmergencyCases
 */
public class JSONDeleteEmergencyCase extends JSONBaseRequest {
    /**
     * The only field. It is set once by the constructor and has no setter.
     */
    private String emergencyCaseID;

    /**
     * Constructor for the delete emergency case pojo
     *
     * @param emergencyCaseID the emergency case id
     */
    public JSONDeleteEmergencyCase(String emergencyCaseID) {
        this.emergencyCaseID = emergencyCaseID;
    }
}
