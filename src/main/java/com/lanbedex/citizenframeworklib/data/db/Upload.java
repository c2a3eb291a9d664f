/*
 * Maps one uploaded document record to a database table through ORMLite, with a generated key, a
 * required upload timestamp, and nullable case and document details. UploadDao looks these rows up
 * by documentID.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class Upload {

    /**
     * Holds the name of the generated key column, which matches the field name below.
     */
    public static final String COLUMN_NAME_UPLOAD_ID = "internalUploadID";
    /**
     * Assigned by the database on insert; there is no setter, so it is 0 until the object is saved
     * or loaded.
     */
    @DatabaseField(generatedId = true)
    private int internalUploadID;

    /**
     * Not-null, so setUploadDataTime must be called before the row is created.
     */
    @DatabaseField (canBeNull = false)
    private Date uploadDataTime;

    @DatabaseField
    private String documentID;

    @DatabaseField (canBeNull = true)
    private String description;

    @DatabaseField (canBeNull = true)
    private String name;

    @DatabaseField (canBeNull = true)
    private String age;

    @DatabaseField (canBeNull = true)
    private String caseType;

    @DatabaseField (canBeNull = true)
    private String relatedCaseType;

    @DatabaseField (canBeNull = true)
    private String reference;

    @DatabaseField
    private String documentType;

    /**
     * A primitive long, so an unset size is stored as 0.
     */
    @DatabaseField
    private long documentSize;

    @DatabaseField
    private String documentExtension;

    @DatabaseField
    private String clientDateOfBirth;

    /**
     * Defaults to false until setDownloaded is called.
     */
    @DatabaseField
    private boolean downloaded;

    @DatabaseField
    private String fileName;

    @DatabaseField
    private String listCustomBodyText;

    public int getInternalUploadID() {
        return internalUploadID;
    }

    public Date getUploadDataTime() {
        return uploadDataTime;
    }

    public void setUploadDataTime(Date uploadDataTime) {
        this.uploadDataTime = uploadDataTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public String getRelatedCaseType() {
        return relatedCaseType;
    }

    public void setRelatedCaseType(String relatedCaseType) {
        this.relatedCaseType = relatedCaseType;
    }

    public String getReference() {
        return reference;
    }

    /**
     * Writes the reference field. The method name is spelled setreference, so callers must use
     * that exact name.
     */
    public void setreference(String reference) {
        this.reference = reference;
    }

    public String getFileName() { return fileName; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getDocumentID() {
        return documentID;
    }

    public void setDocumentID(String documentID) {
        this.documentID = documentID;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public long getDocumentSize() {
        return documentSize;
    }

    public void setDocumentSize(long documentSize) {
        this.documentSize = documentSize;
    }

    public String getDocumentExtension() {
        return documentExtension;
    }

    public void setDocumentExtension(String documentExtension) {
        this.documentExtension = documentExtension;
    }

    public String getClientDateOfBirth() {
        return clientDateOfBirth;
    }

    public void setClientDateOfBirth(String clientDateOfBirth) {
        this.clientDateOfBirth = clientDateOfBirth;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void setListCustomBodyText(String listCustomBodyText) {
        this.listCustomBodyText = listCustomBodyText;
    }
}
