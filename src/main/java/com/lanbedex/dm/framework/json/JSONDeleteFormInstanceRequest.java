package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when requesting the delete of an formInstance
 */

public class JSONDeleteFormInstanceRequest extends JSONBaseRequest {

    private String caseFormID;

    /**
     * relatedType is a plain string. Both fields stay null until their setters are called.
     */
    private String relatedType;

    public void setCaseFormID(String caseFormID) {
        this.caseFormID = caseFormID;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }
}
