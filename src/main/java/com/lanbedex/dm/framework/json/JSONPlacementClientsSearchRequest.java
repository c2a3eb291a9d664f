/*
 * Request carrying a map of search criteria, stored by reference, so later changes to the map show
 * in the request.
 */
package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Request body for a clients search.
 */
public class JSONPlacementClientsSearchRequest extends JSONBaseRequest {
    private Map<String, String> searchCriteria;

    public void setSearchCriteria(final Map<String, String> criteria) {
        this.searchCriteria = criteria;
    }
}
