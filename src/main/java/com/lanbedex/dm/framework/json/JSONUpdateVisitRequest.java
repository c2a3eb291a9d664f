/*
 * Request updating a visit by ID, with a related ID, client, start and end times as JSONDateTime,
 * a string data map and an untyped metadata map, all set through setters.
 */
package com.lanbedex.dm.framework.json;

import java.util.Map;

public class JSONUpdateVisitRequest extends JSONBaseRequest {
    private JSONDateTime clientDateTime;
    private JSONDateTime startDateTime;
    private JSONDateTime endDateTime;
    private Map<String, String> data;
    /**
     * metaData is a raw Map, so it accepts keys and values of any type.
     */
    private Map metaData;
    private String visitID;
    private String relatedID;

    public void setVisitID(final String visitID) {
        this.visitID = visitID;
    }

    public void setEndDateTime(final JSONDateTime endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setStartDateTime(final JSONDateTime startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setRelatedID(final String relatedID) {
        this.relatedID = relatedID;
    }

    public void setClientDateTime(final JSONDateTime clientDateTime) {
        this.clientDateTime = clientDateTime;
    }

    public void setMetaData(final Map metaData) {
        this.metaData = metaData;
    }

    public void setData(final Map<String, String> data) {
        this.data = data;
    }

}
