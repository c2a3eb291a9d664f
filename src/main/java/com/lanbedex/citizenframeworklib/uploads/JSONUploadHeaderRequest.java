/*
 * Request type extending JSONBaseRequest that holds the header of an upload: client details,
 * report, case and document fields, and the image count. Every field starts unset and is filled
 * through its setter. Several setter names differ from the fields they write, so the field names
 * are what end up stored.
 */
package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

public class JSONUploadHeaderRequest extends JSONBaseRequest {
    private String clientID;
    private String clientName;
    private String dateOfBirth;
    private String reportID;
    private String requiredDocumentID;
    private String reference;
    private String reportType;
    private String caseType;
    private String documentType;
    /**
     * Primitive int, so it is 0 rather than null when setTotalImages is never called.
     */
    private int totalImages;
    private String relatedCaseID;
    private String relatedCaseType;

    public JSONUploadHeaderRequest() {
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    /**
     * Writes relatedCaseID; the separate caseType field is set only by setCaseType.
     */
    public void setCaseID(String caseID) {
        this.relatedCaseID = caseID;
    }

    public void setRelatedCaseType(String relatedCaseType) {
        this.relatedCaseType = relatedCaseType;
    }

    public void setTotalImages(int totalImages) {
        this.totalImages = totalImages;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    /**
     * Stores into clientName.
     */
    public void setClientName(String name) {
        this.clientName = name;
    }

    /**
     * Stores into dateOfBirth.
     */
    public void setClientDOB(String dob) {
        this.dateOfBirth = dob;
    }

    /**
     * Stores into reference.
     */
    public void setCaseReference(String reference) {
        this.reference = reference;
    }

    public void setCaseType(String type) {
        this.caseType = type;
    }

    public void setRequiredDocumentID(String requiredDocumentID) {
        this.requiredDocumentID = requiredDocumentID;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
}
