/*
 * Sends key-value search criteria on top of the base request's device and session fields; the
 * setter stores the given map itself, not a copy.
 */
package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Requests Cases matching the given search criteria.
 *
 */
public class JSONCaseSearchRequest extends JSONBaseRequest {

    private Map<String, String> searchCriteria;

    /**
     * Constructor.
     */
    public JSONCaseSearchRequest() {
        super();
    }

    public void setSearchCriteria(final Map<String, String> searchCriteria) {
        this.searchCriteria = searchCriteria;
    }
}
