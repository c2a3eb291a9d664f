/*
 * Carries a visit-creation request made of string key-value data, untyped metadata, the related
 * record by enum type and ID, and start and end times. Every field has only a setter, so code
 * cannot read these values back through this class. Nothing here checks that the end time comes
 * after the start time.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.relatables.VisitRelatable;

import java.util.Map;

/**
 * The POJO to use when requesting a visit creation
 */

public class JSONCreateVisitRequest extends JSONBaseRequest {

    private Map<String, String> data;

    private Map metaData;

    private VisitRelatable.RELATABLE_TYPE relatedType;

    private String relatedID;

    private JSONDateTime startDateTime;

    private JSONDateTime endDateTime;

    public void setEndDateTime(JSONDateTime endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setStartDateTime(JSONDateTime startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setRelatedID(String relatedID) {
        this.relatedID = relatedID;
    }

    public void setRelatedType(VisitRelatable.RELATABLE_TYPE relatedType) {
        this.relatedType = relatedType;
    }

    public void setMetaData(Map metaData) {
        this.metaData = metaData;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
