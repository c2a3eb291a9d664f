/*
 * Request for the details of several cases, identified by a list of case IDs. The start date is
 * taken when the object is created.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.utils.DateUtil;

import java.util.List;

public class JSONMultipleCaseDetailsRequest extends JSONBaseRequest {
    /**
     * Today's date with the time part removed, taken at construction and not changeable
     * afterwards.
     */
    private final JSONDateTime startDateTime = JSONDateTime.from(DateUtil.getCurrentDateWithoutTime());
    private List<String> requestedCasesList;

    public List<String> getCaseIDs() {
        return requestedCasesList;
    }

    public void setCaseIDs(List<String> requestedCasesList) {
        this.requestedCasesList = requestedCasesList;
    }
}
