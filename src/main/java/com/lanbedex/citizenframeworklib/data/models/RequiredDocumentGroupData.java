/*
 * Holds a group title with its list of required documents before they are stored. Both fields are
 * final and set once by the constructor. The list reference is kept as passed in, not copied, so
 * changes made by the caller show through getRequiredDocuments.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.data.db.RequiredDocument;

import java.util.List;

/**
 * A titled group of required documents, as parsed from the server before it is saved as a
 * RequiredDocumentGroup row and its RequiredDocument rows.
 */
public class RequiredDocumentGroupData {
    private final String title;
    private final List<RequiredDocument> requiredDocuments;

    public RequiredDocumentGroupData(String title, List<RequiredDocument> requiredDocuments) {
        this.title = title;
        this.requiredDocuments = requiredDocuments;
    }

    public String getTitle() {
        return title;
    }

    public List<RequiredDocument> getRequiredDocuments() {
        return requiredDocuments;
    }
}
