/*
 * Request that adds a map of search criteria, as string keys and values, to the base request.
 */
package com.lanbedex.dm.framework.json;

import java.util.Map;

public class JSONClientSearchRequest extends JSONBaseRequest {
    private Map<String, String> searchCriteria;

    public void setSearchCriteria(final Map<String, String> searchCriteria) {
        this.searchCriteria = searchCriteria;
    }
}
