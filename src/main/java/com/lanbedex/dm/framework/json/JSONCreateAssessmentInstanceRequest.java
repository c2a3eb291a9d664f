/*
 * Request body for creating an assessment instance, filled field by field through setters before
 * it is sent. Fields never set stay null, and formTypeVersionNumber stays 0. formDataDirName is
 * the only field with a getter, so other code can read it back after setting it.
 */
package com.lanbedex.dm.framework.json;

public class JSONCreateAssessmentInstanceRequest extends JSONAssessmentInstanceRequest {
    private String assessmentTypeName;
    private JSONDateTime createdDateTime;
    private String formDataDirName;
    private String formTypeName;
    private int formTypeVersionNumber;
    private String relatedID;
    private String relatedType;
    private String username;

    public void setAssessmentTypeName(final String assessmentTypeName) {
        this.assessmentTypeName = assessmentTypeName;
    }

    public void setCreatedDateTime(final JSONDateTime createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setFormTypeName(final String formTypeName) {
        this.formTypeName = formTypeName;
    }

    public void setFormTypeVersionNumber(final int formTypeVersionNumber) {
        this.formTypeVersionNumber = formTypeVersionNumber;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public String getFormDataDirName() {
        return formDataDirName;
    }

    public void setFormDataDirName(final String formDataDirName) {
        this.formDataDirName = formDataDirName;
    }

    public void setRelatedID(final String relatedID) {
        this.relatedID = relatedID;
    }

    public void setRelatedType(final String relatedType) {
        this.relatedType = relatedType;
    }
}
