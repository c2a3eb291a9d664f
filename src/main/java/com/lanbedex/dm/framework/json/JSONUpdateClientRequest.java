/*
 * Request carrying a client's ID, a related ID and type, and a client field map.
 */
package com.lanbedex.dm.framework.json;

import java.util.HashMap;

public class JSONUpdateClientRequest extends JSONBaseRequest {
    private String clientID;
    private String relatedID;
    private String relatedType;
    private HashMap<String, String> clientData;

    /**
     * Arguments are renamed on storage: caseId becomes relatedID and relationshipRef becomes
     * relatedType.
     */
    public JSONUpdateClientRequest(final String clientId, final String caseId, final String relationshipRef, final HashMap<String, String> client) {
        clientID = clientId;
        relatedID = caseId;
        relatedType = relationshipRef;
        clientData = client;
    }

}
