/*
 * Links one client to another under a named relationship type; all three values are fixed by the
 * constructor and cannot be read or changed afterwards.
 */
package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when requesting a relationship creation
 */

public class JSONCreateRelationshipRequest extends JSONBaseRequest {

    private String clientID;

    private String relatedClientID;

    private String relationshipType;

    public JSONCreateRelationshipRequest(String clientID, String relatedClientID, String relationshipType) {
        this.clientID = clientID;
        this.relatedClientID = relatedClientID;
        this.relationshipType = relationshipType;
    }
}
