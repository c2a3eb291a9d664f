/*
 * Message request payload extending the base JSON request with a single dateTime string, which is
 * written only through its setter.
 */
package com.lanbedex.citizenframeworklib.messages;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

public class JSONMessageRequest extends JSONBaseRequest {

    private String dateTime;

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
