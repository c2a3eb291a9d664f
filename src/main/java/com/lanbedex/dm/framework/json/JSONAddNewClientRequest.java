/*
 * Collects, through setters alone, the client ID, related record ID, relation type and client data
 * for a request that adds a new client. No field has a getter.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.relatables.ClientRelatable;

import java.util.Map;

public class JSONAddNewClientRequest extends JSONBaseRequest {

    /**
     * Accepts any Map, unlike the existing-client request, which needs a HashMap. This request
     * also has no role.
     */
    private Map<String, String> clientData;
    private String clientID;
    private String relatedID;
    private ClientRelatable.RELATABLE_TYPE relatedType;

    public void setRelatedID(final String relatedID) {
        this.relatedID = relatedID;
    }

    public void setClientID(final String clientID) {
        this.clientID = clientID;
    }

    public void setClientData(final Map<String, String> clientData) {
        this.clientData = clientData;
    }

    public void setRelatedType(final ClientRelatable.RELATABLE_TYPE type) {
        relatedType = type;
    }
}
