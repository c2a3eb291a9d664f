/*
 * Request body that names several cases at once; Gson writes caseIDs as a JSON array of strings
 * next to the base fields.
 */
package com.lanbedex.dm.framework.json;

import java.util.List;

/**
 * The POJO to use when requesting the thumbnails of several cases.
 */
public class JSONReadCaseThumbnailsRequest extends JSONBaseRequest {

    private List<String> caseIDs;

    public List<String> getCaseIDs() {
        return caseIDs;
    }

    /**
     * The list is stored as passed, so later caller changes are sent.
     */
    public void setCaseIDs(final List<String> caseIDs) {
        this.caseIDs = caseIDs;
    }
}
