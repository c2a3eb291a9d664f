package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * ORMLite entity for one electronic notice. The notice ID is stored in the "eNoticeID" column,
 * which NoticeDao and CitizenDataAccess query by name (ORMLite matches column names without regard
 * to case). customData holds the list's custom body text.
 */
@DatabaseTable
public class Notice {

    @DatabaseField(generatedId = true)
    private long internalNoticeID;

    @DatabaseField(canBeNull = true)
    private String eNoticeID;

    @DatabaseField(canBeNull = true)
    private String title;

    @DatabaseField(canBeNull = true)
    private Date createdDateTime;

    @DatabaseField(canBeNull = true)
    private String caseType;

    @DatabaseField(canBeNull = true)
    private String caseReference;

    @DatabaseField
    private boolean downloaded;

    @DatabaseField
    private boolean readInd;

    @DatabaseField(canBeNull = true)
    private String extension;

    @DatabaseField(canBeNull = true)
    private String fileName;

    @DatabaseField(canBeNull = true)
    private String clientName;

    @DatabaseField(canBeNull = true)
    private String clientAge;

    @DatabaseField(canBeNull = true)
    private String customData;

    @DatabaseField(canBeNull = true)
    private String clientDateOfBirth;

    public String getNoticeHeaderID() {
        return eNoticeID;
    }

    public void setNoticeHeaderID(String noticeHeaderID) {
        this.eNoticeID = noticeHeaderID;
    }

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

    public String getCaseReference() {
        return caseReference;
    }

    public void setCaseReference(String caseReference) {
        this.caseReference = caseReference;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isFileRead() {
        return readInd;
    }

    public void setFileAsRead(boolean read) {
        this.readInd = read;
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

    public String getClientAge() {
        return clientAge;
    }

    public void setClientAge(String clientAge) {
        this.clientAge = clientAge;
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
