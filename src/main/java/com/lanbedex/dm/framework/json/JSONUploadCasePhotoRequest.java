package com.lanbedex.dm.framework.json;

/**
 * JSON serialised for upload case photo request
 */
public class JSONUploadCasePhotoRequest extends JSONBaseRequest {

    /**
     * The case ID is the only field, sent as caseID.
     */
    private String caseID;
    public String getCaseID() {
        return caseID;
    }

    public void setCaseID(final String caseID) {
        this.caseID = caseID;
    }

}
