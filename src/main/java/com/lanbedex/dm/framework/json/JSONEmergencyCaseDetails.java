/*
 * Receives the details of one emergency case from a JSON response. These cover identifiers,
 * reference, status, creation time and the transfer case link, plus external form data and lists
 * of members, assessments, forms, notes, documents and attachments. There are only getters, so
 * values arrive through deserialization. Each getter returns the field itself, so the lists are
 * shared rather than copied.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.forms.ExternalFormsDataTypeAdapter;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

/**
 * Contains the EmergencyCase details JSON response
 */

public class JSONEmergencyCaseDetails {

    private String emergencyCaseID;
    private String reference;
    /**
     * Kept as the raw string from the response; nothing here parses it.
     */
    private String createdDateTime;
    private String transferCaseID;
    private String transferCaseReference;
    private String status;

    /**
     * Gson reads and writes this field through ExternalFormsDataTypeAdapter instead of treating it
     * as a plain JSON string.
     */
    @JsonAdapter(ExternalFormsDataTypeAdapter.class)
    private String externalFormData;
    /**
     * A list whose key is missing from the response stays null, so callers must check it before
     * iterating.
     */
    private List<JSONClient> members;
    private List<JSONAssessment> assessments;
    private List<JSONFormInstance> forms;
    private List<JSONNote> notes;
    private List<JSONDocument> documentHeaders;
    private List<JSONAttachmentHeader> attachmentHeaders;

    public List<JSONClient> getMembers() {
        return members;
    }

    public String getReference() {
        return reference;
    }

    public String getEmergencyCaseID() {
        return emergencyCaseID;
    }

    public List<JSONAssessment> getAssessments() {

        return assessments;
    }

    public List<JSONFormInstance> getForms() {
        return forms;
    }

    public List<JSONNote> getNotes() {
        return notes;
    }

    public List<JSONDocument> getDocumentHeaders() {
        return documentHeaders;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public String getStatus() {
        return status;
    }

    public String getTransferCaseID() {
        return transferCaseID;
    }

    public String getTransferCaseReference() {
        return transferCaseReference;
    }

    public String getExternalFormData() {
        return externalFormData;
    }

    public List<JSONAttachmentHeader> getAttachmentHeaders() {
        return attachmentHeaders;
    }
}
