/*
 * Request wrapping one case member ID; the accessors are named getCaseMemberID and setCaseMemberID
 * but use the field memberID.
 */
package com.lanbedex.dm.framework.json;

public class JSONReadCaseMemberPhotoRequest extends JSONBaseRequest {
    private String memberID;

    public String getCaseMemberID() {
        return memberID;
    }

    public void setCaseMemberID(final String caseMemberID) {
        this.memberID = caseMemberID;
    }
}
