/*
 * Adds the case member's ID to the inherited photo data, so the upload can name that member.
 */
package com.lanbedex.dm.framework.models;

/**
 * A case member (client) photo on its way to the server. See {@link UploadPhoto}.
 */
public class ClientPhoto extends UploadPhoto {

    private String memberID;

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(final String memberID) {
        this.memberID = memberID;
    }
}
