/*
 * Request body naming a single case by its ID; Gson writes caseID beside the inherited base
 * fields.
 */
package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when requesting the photo of a case.
 */
public class JSONReadCasePhotoRequest extends JSONBaseRequest {

    private String caseID;

    public String getCaseID() {
        return caseID;
    }

    public void setCaseID(final String caseID) {
        this.caseID = caseID;
    }
}
