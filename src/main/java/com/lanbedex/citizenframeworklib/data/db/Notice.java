/*
 * Adds the notice's own columns to those inherited from DownloadableFileEntity: the notice ID, the
 * case reference, a read flag, the client's age as text and a generated key.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite entity for one electronic notice. The notice ID is stored in the "eNoticeID" column,
 * which NoticeDao and CitizenDataAccess query by name (ORMLite matches column names without regard
 * to case). customData holds the list's custom body text.
 */
@DatabaseTable
public class Notice extends DownloadableFileEntity {

    @DatabaseField(generatedId = true)
    private long internalNoticeID;

    @DatabaseField(canBeNull = true)
    private String eNoticeID;

    @DatabaseField(canBeNull = true)
    private String caseReference;

    @DatabaseField
    private boolean readInd;

    @DatabaseField(canBeNull = true)
    private String clientAge;

    /**
     * The accessor names differ from the field: getNoticeHeaderID and setNoticeHeaderID read and
     * write eNoticeID.
     */
    public String getNoticeHeaderID() {
        return eNoticeID;
    }

    public void setNoticeHeaderID(String noticeHeaderID) {
        this.eNoticeID = noticeHeaderID;
    }

    public String getCaseReference() {
        return caseReference;
    }

    public void setCaseReference(String caseReference) {
        this.caseReference = caseReference;
    }

    /**
     * isFileRead and setFileAsRead map onto readInd, which is a primitive, so a new notice starts
     * unread.
     */
    public boolean isFileRead() {
        return readInd;
    }

    public void setFileAsRead(boolean read) {
        this.readInd = read;
    }

    public String getClientAge() {
        return clientAge;
    }

    public void setClientAge(String clientAge) {
        this.clientAge = clientAge;
    }
}
