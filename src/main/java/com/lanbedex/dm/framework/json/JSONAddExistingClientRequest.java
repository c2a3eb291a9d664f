/*
 * Collects, through setters alone, the client ID, related record ID, relation type, role and
 * client data for a request that links an existing client. No field has a getter.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.relatables.ClientRelatable;

import java.util.HashMap;

public class JSONAddExistingClientRequest extends JSONBaseRequest {

    /**
     * Declared as HashMap rather than Map, so callers must pass a HashMap.
     */
    private HashMap<String, String> clientData;
    private String clientID;
    private String relatedID;
    private ClientRelatable.RELATABLE_TYPE relatedType;
    private String role;

    public void setRelatedID(final String relatedID) {
        this.relatedID = relatedID;
    }

    public void setClientID(final String clientID) {
        this.clientID = clientID;
    }

    public void setRole(final String role) {
        this.role = role;
    }

    public void setClientData(final HashMap<String, String> clientData) {
        this.clientData = clientData;
    }

    public void setRelatedType(final ClientRelatable.RELATABLE_TYPE type) {
        relatedType = type;
    }
}
