/*
 * Request body holding a case ID and the edited values, both fixed at construction.
 */
package com.lanbedex.dm.framework.json;

import java.util.HashMap;

/**
 * The POJO to use when requesting a case update: the case ID and the edited field values keyed by
 * field ID.
 */
public class JSONEditCaseRequest extends JSONBaseRequest {

    private final String caseID;

    private final HashMap<String, String> data;

    public JSONEditCaseRequest(final String caseID, final HashMap<String, String> data) {
        this.caseID = caseID;
        // The map is kept, not copied, so later edits by the caller change the request.
        this.data = data;
    }
}
