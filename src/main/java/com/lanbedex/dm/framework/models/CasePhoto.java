/*
 * Adds the target case's ID to the photo bytes, coordinates and time inherited from UploadPhoto.
 */
package com.lanbedex.dm.framework.models;

/**
 * A case photo on its way to the server. See {@link UploadPhoto}.
 */
public class CasePhoto extends UploadPhoto {

    private String caseID;

    public String getCaseID() {
        return caseID;
    }

    public void setCaseID(final String caseID) {
        this.caseID = caseID;
    }
}
