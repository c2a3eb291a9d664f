/*
 * Request bundling the creating username, case reference, client field map and creation date, all
 * assigned once in the constructor.
 */
package com.lanbedex.dm.framework.json;

import java.util.HashMap;

public class JSONRegisterClientCaseRequest extends JSONBaseRequest {
    private String createdByUsername;
    private String caseReference;
    private HashMap<String, String> clientData;
    private String caseCreationDate;

    /**
     * uname is stored as createdByUsername and client as clientData; the map is kept by reference.
     */
    public JSONRegisterClientCaseRequest(final String uname, final String caseReference, final HashMap<String, String> client,
                                         final String caseCreationDate) {
        createdByUsername = uname;
        this.caseReference = caseReference;
        clientData = client;
        this.caseCreationDate = caseCreationDate;
    }
}
