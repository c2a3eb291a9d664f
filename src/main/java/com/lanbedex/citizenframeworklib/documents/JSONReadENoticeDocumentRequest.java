/*
 * Request that adds one notice ID string to the base request fields, set through
 * setENoticeDocumentID.
 */
package com.lanbedex.citizenframeworklib.documents;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

public class JSONReadENoticeDocumentRequest extends JSONBaseRequest {

    private String eNoticeID;

    public void setENoticeDocumentID(final String eNoticeID) {
        this.eNoticeID = eNoticeID;
    }
}
