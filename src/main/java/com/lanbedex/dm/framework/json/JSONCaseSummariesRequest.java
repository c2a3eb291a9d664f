package com.lanbedex.dm.framework.json;

import java.util.List;

/**
 * Requests details about one or many Cases.
 *
 */
public class JSONCaseSummariesRequest extends JSONBaseRequest {

    /**
     * Stays null until setCaseIDs is called. The list reference is stored as given.
     */
    private List<String> caseIDs;

    /**
     * Constructor.
     */
    public JSONCaseSummariesRequest() {
        super();
    }

    public void setCaseIDs(final List<String> caseIDs) {
        this.caseIDs = caseIDs;
    }
}
