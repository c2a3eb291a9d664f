/*
 * Request that adds only a report ID to JSONSelfServiceRequest; the ID cannot change after
 * construction.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

public class JSONGetReportDocumentRequest extends JSONSelfServiceRequest {
    private final String reportID;

    public JSONGetReportDocumentRequest(final String reportID) {
        this.reportID = reportID;
    }
}
