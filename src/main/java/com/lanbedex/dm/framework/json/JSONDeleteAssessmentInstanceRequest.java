package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when requesting the delete of an assessment
 */

public class JSONDeleteAssessmentInstanceRequest extends JSONBaseRequest {

    private String assessmentID;

    /**
     * relatedType is a plain string here, not one of the RELATABLE_TYPE enums.
     */
    private String relatedType;

    public void setAssessmentID(String assessmentID) {
        this.assessmentID = assessmentID;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }
}
