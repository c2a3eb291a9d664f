package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when requesting a relationship delete
 */
public class JSONDeleteRelationshipRequest extends JSONBaseRequest {

    private String relationshipID;

    /**
     * The relationship is named by its ID alone, which is fixed here.
     */
    public JSONDeleteRelationshipRequest(String relationshipID) {
        this.relationshipID = relationshipID;
    }

}
