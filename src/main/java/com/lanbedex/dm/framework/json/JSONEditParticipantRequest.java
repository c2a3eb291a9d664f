/*
 * Pairs a participant ID with the string data to apply to that participant. The constructor keeps
 * the given map reference as is, so later changes to that map show here.
 */
package com.lanbedex.dm.framework.json;

import java.util.HashMap;

/**
 * The POJO to use when editing a participant
 */

public class JSONEditParticipantRequest extends JSONBaseRequest {

    private String participantID;

    private HashMap<String, String> participantData;

    public JSONEditParticipantRequest(String participantID, HashMap<String, String> participantData) {
        this.participantID = participantID;
        this.participantData = participantData;
    }

}
