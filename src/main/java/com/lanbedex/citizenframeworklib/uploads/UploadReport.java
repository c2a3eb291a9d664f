/*
 * Immutable value holder: every field is set once in the constructor with no checks, so nulls pass
 * straight through to the getters. equals and hashCode are not overridden, so two reports with the
 * same ID still compare as different objects.
 */
package com.lanbedex.citizenframeworklib.uploads;

/**
 * A report the user can upload documents against: its ID, its type (display text and raw code),
 * when it was submitted (display text) and its case reference, which may be empty.
 */
public class UploadReport {
    private final String reportID;
    private final String type;
    private final String rawType;
    private final String submittedDateTime;
    private final String reference;

    public UploadReport(final String reportID, final String type, final String rawType,
                        final String submittedDateTime, final String reference) {
        this.reportID = reportID;
        this.type = type;
        this.rawType = rawType;
        this.submittedDateTime = submittedDateTime;
        this.reference = reference;
    }

    public String getReportID() {
        return reportID;
    }

    public String getType() {
        return type;
    }

    public String getRawType() {
        return rawType;
    }

    public String getSubmittedDateTime() {
        return submittedDateTime;
    }

    public String getReference() {
        return reference;
    }
}
