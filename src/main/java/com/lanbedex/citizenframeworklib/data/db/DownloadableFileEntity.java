/*
 * Declares the columns that a document row and a notice row both carry: title, creation time, case
 * type, download flag, file name and extension, client name, client date of birth and custom text.
 * Being abstract and without a table annotation, it has no table of its own; each subclass's table
 * gets these columns. Changing a field here therefore changes the columns of both the Document and
 * Notice tables at once.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * Columns that a downloadable document and an electronic notice both keep (ORMLite reads the
 * fields of this superclass into each entity's own table).
 */
public abstract class DownloadableFileEntity {

    @DatabaseField(canBeNull = true)
    private String title;

    /**
     * Nullable, so a row without a creation time still saves and reads back with null here.
     */
    @DatabaseField(canBeNull = true)
    private Date createdDateTime;

    @DatabaseField(canBeNull = true)
    private String caseType;

    /**
     * Primitive boolean, so a new entity starts as not downloaded and a stored row never reads
     * back as null.
     */
    @DatabaseField
    private boolean downloaded;

    @DatabaseField(canBeNull = true)
    private String extension;

    @DatabaseField(canBeNull = true)
    private String fileName;

    @DatabaseField(canBeNull = true)
    private String clientName;

    @DatabaseField(canBeNull = true)
    private String customData;

    /**
     * Kept as text, unlike createdDateTime, so no date conversion happens when saving or reading
     * it.
     */
    @DatabaseField(canBeNull = true)
    private String clientDateOfBirth;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getClientDateOfBirth() {
        return clientDateOfBirth;
    }

    public void setClientDateOfBirth(String clientDateOfBirth) {
        this.clientDateOfBirth = clientDateOfBirth;
    }
}
