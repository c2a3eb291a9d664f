package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when requesting a visit delete
 */

public class JSONDeleteVisitRequest extends JSONBaseRequest {

    private String visitID;

    /**
     * The visit ID is fixed here; the class has no setter.
     */
    public JSONDeleteVisitRequest(String visitID) {
        this.visitID = visitID;
    }
}
