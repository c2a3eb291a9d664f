/*
 * Request type extending JSONBaseRequest that holds one tID value, set after construction through
 * settID.
 */
package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

public class JSONUploadCompleteRequest extends JSONBaseRequest {
    private String tID;

    public JSONUploadCompleteRequest() {
    }

    public void settID(String tID) {
        this.tID = tID;
    }
}
