/*
 * Request carrying a participant's field data and the ID of the record it joins. Both are fixed at
 * construction, and the map is stored as given.
 */
package com.lanbedex.dm.framework.json;

import java.util.HashMap;

public class JSONAddParticipantRequest extends JSONBaseRequest {

    private HashMap<String, String> participantData;
    private String relatedID;

    public JSONAddParticipantRequest(final String relatedID, final HashMap<String, String> data) {
        participantData = data;
        this.relatedID = relatedID;
    }
}
