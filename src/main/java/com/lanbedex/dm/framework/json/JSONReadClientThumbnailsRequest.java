/*
 * Request carrying a list of client IDs; the same list reference is stored and returned, not a new
 * list.
 */
package com.lanbedex.dm.framework.json;

import java.util.List;

public class JSONReadClientThumbnailsRequest extends JSONBaseRequest {
    private List<String> clientIDs;

    public List<String> getClientIDs() {
        return clientIDs;
    }

    public void setClientIDs(final List<String> clientIDs) {
        this.clientIDs = clientIDs;
    }
}
