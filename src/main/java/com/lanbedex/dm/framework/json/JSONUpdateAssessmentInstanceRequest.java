/*
 * Assessment instance request that adds an assessment ID, a form data directory name and a related
 * type; only the directory name can be read back.
 */
package com.lanbedex.dm.framework.json;

public class JSONUpdateAssessmentInstanceRequest extends JSONAssessmentInstanceRequest {
    private String assessmentID;
    private String formDataDirName;
    private String relatedType;

    public void setAssessmentID(final String assessmentID) {
        this.assessmentID = assessmentID;
    }

    public String getFormDataDirName() {
        return formDataDirName;
    }

    public void setFormDataDirName(final String formDataDirName) {
        this.formDataDirName = formDataDirName;
    }

    public void setRelatedType(final String type) {
        this.relatedType = type;
    }
}
