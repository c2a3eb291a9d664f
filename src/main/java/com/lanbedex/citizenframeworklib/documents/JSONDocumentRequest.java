/*
 * Request that adds a single date-time string to the base request fields, set through its one
 * setter.
 */
package com.lanbedex.citizenframeworklib.documents;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

public class JSONDocumentRequest extends JSONBaseRequest {

    private String dateTime;

    public void setDateTime(final String date) {
        this.dateTime = date;
    }
}
