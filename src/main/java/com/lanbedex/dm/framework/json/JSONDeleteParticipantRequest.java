package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when deleting a participant
 */

public class JSONDeleteParticipantRequest extends JSONBaseRequest {

    private String relatedID;

    private String participantID;

    /**
     * Argument order is relatedID, then participantID. Both are strings, so a swap would still
     * compile.
     */
    public JSONDeleteParticipantRequest(String relatedID, String participantID) {
        this.relatedID = relatedID;
        this.participantID = participantID;
    }
}
