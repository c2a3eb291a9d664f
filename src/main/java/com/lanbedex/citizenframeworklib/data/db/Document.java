/*
 * Adds a document's own columns to the shared downloadable-file columns it inherits from
 * DownloadableFileEntity: the header ID, the client's age, a reference and a generated key, all
 * kept in the one Document table.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite entity for one downloadable document. CitizenDataAccess queries "documentHeaderID" and
 * orders by "createdDateTime" by name, so those fields keep their names. customData holds the
 * list's custom body text.
 */
@DatabaseTable
public class Document extends DownloadableFileEntity {

    @DatabaseField(generatedId = true)
    private long internalDocumentID;

    @DatabaseField(canBeNull = true)
    private String documentHeaderID;

    /**
     * Kept as an int here, while Notice keeps its client age as a string, so code handling both
     * must convert between them.
     */
    @DatabaseField
    private int clientAge;

    @DatabaseField(canBeNull = true)
    private String reference;

    public String getDocumentHeaderID() {
        return documentHeaderID;
    }

    public void setDocumentHeaderID(String documentHeaderID) {
        this.documentHeaderID = documentHeaderID;
    }

    public int getClientAge() {
        return clientAge;
    }

    public void setClientAge(int clientAge) {
        this.clientAge = clientAge;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
