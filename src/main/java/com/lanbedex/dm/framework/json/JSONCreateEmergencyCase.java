/*
 * Request body carrying an emergency case reference and its creation time as a string, both fixed
 * by the constructor.
 */
package com.lanbedex.dm.framework.json;

public class JSONCreateEmergencyCase extends JSONBaseRequest {
    private String reference;
    private String createdDateTime;

    public JSONCreateEmergencyCase(final String reference, final String createdDateTime) {
        this.reference = reference;
        this.createdDateTime = createdDateTime;
    }
}
