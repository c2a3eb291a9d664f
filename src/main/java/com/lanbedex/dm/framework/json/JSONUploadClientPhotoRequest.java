/*
 * Body naming the case member whose photo is uploaded; only memberID is added to the base request
 * fields.
 */
package com.lanbedex.dm.framework.json;

/**
 * JSON serialised for upload client (case member) photo request
 */
public class JSONUploadClientPhotoRequest extends JSONBaseRequest {

    private String memberID;

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(final String memberID) {
        this.memberID = memberID;
    }
}
