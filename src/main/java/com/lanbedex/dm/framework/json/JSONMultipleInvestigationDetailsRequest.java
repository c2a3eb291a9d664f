/*
 * Request for the details of several investigations, given as a list of IDs, stamped with a start
 * date.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.utils.DateUtil;

import java.util.List;

public class JSONMultipleInvestigationDetailsRequest extends JSONBaseRequest {

    /**
     * Today's date without the time part, taken when the request object is created. It has no
     * setter, so it cannot be changed after construction.
     */
    private final JSONDateTime startDateTime = JSONDateTime.from(DateUtil.getCurrentDateWithoutTime());

    private List<String> requestedInvestigationsList;

    public List<String> getInvestigationIDs() {
        return requestedInvestigationsList;
    }

    public void setInvestigationIDs(List<String> investigationIDs) {
        this.requestedInvestigationsList = investigationIDs;
    }
}
