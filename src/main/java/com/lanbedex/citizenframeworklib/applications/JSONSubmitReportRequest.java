/*
 * Carries one report submission built on JSONSelfServiceRequest, with the report ID, the form name
 * and version, the data and the summary fixed at construction. Unlike the other submit requests,
 * the creation time is held as a plain String rather than a JSONDate. The form-data directory is
 * set and read separately and starts as null.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

public class JSONSubmitReportRequest extends JSONSelfServiceRequest {
    private final String formName;
    private final int formVersionNumber;
    private final String createdDateTime;
    private final String formData;
    private final String summary;
    private final String reportID;
    private String formDataDirName;

    public JSONSubmitReportRequest(final String reportID, final String formName, final int formVersionNumber, final String createdDateTime, final String formData, final String summary) {
        this.reportID = reportID;
        this.formName = formName;
        this.formVersionNumber = formVersionNumber;
        this.createdDateTime = createdDateTime;
        this.formData = formData;
        this.summary = summary;
    }

    public String getFormDataDir() {
        return formDataDirName;
    }

    public void setFormDataDir(String formDataDir) {
        this.formDataDirName = formDataDir;
    }
}
