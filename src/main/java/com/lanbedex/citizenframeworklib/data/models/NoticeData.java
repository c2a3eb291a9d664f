/*
 * Holds one electronic notice as a model that moves between three forms. Gson fills it from a
 * server JSON entry, and setDetailsFromDBObject and assignDetailsToDBObject copy it from and to a
 * Notice database row. The SelfServiceDownloadable methods let the document download flow fetch
 * its file and mark it downloaded or read. The field eNoticeID serves as header ID and as file ID,
 * so every ID getter and setter reads or writes that one value. citizenDataAccess is not set when
 * the object is built; update() injects it before saving the notice back.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.db.Notice;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.documents.JSONReadENoticeDocumentRequest;
import com.lanbedex.citizenframeworklib.documents.SelfServiceDownloadable;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPUtil;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Date;

import javax.inject.Inject;

public class NoticeData extends BaseDMData<Notice> implements SelfServiceDownloadable {
    /**
     * Event name returned by getDocumentDownloadedAnalyticsEvent; it has package visibility, so
     * other classes in this package can read it.
     */
    static final String ANALYTICS_NOTICE_DOWNLOADED = "Notice_Downloaded";

    private String eNoticeID;

    private String title;
    private Date createdDateTime;

    private String caseType;
    private String caseReference;

    private String extension;

    private String fileName;

    private String clientName;
    private String clientAge;

    private String clientDateOfBirth;
    private String listCustomBodyText;

    private boolean downloaded;
    private boolean readInd;

    /**
     * Carries the DMExclude marker, and NoticeLoader builds its Gson with DMExclusionStrategy; the
     * field stays null until update() runs the injector.
     */
    @Inject @DMExclusionStrategy.DMExclude
    CitizenDataAccess citizenDataAccess;

    @Override
    protected void setDetailsFromDBObject(Notice dbObject) {
        // The row calls the ID noticeHeaderID while the model calls it eNoticeID, readInd pairs
        // with the row's file-read flag, and listCustomBodyText pairs with its custom data; both
        // copy methods must keep these same pairs.
        this.eNoticeID = dbObject.getNoticeHeaderID();
        this.title = dbObject.getTitle();
        this.createdDateTime = dbObject.getCreatedDateTime();
        this.caseType = dbObject.getCaseType();
        this.caseReference = dbObject.getCaseReference();
        this.downloaded = dbObject.isDownloaded();
        this.readInd = dbObject.isFileRead();
        this.extension = dbObject.getExtension();
        this.fileName = dbObject.getFileName();
        this.clientName = dbObject.getClientName();
        this.clientAge = dbObject.getClientAge();
        this.listCustomBodyText = dbObject.getCustomData();
        this.clientDateOfBirth = dbObject.getClientDateOfBirth();
    }

    @Override
    protected void assignDetailsToDBObject(Notice dbObject) {
        // Writes the same thirteen fields that setDetailsFromDBObject reads, so the row and the
        // model carry the same set; a field added to one method must be added to the other.
        dbObject.setNoticeHeaderID(this.eNoticeID);
        dbObject.setCaseType(this.caseType);
        dbObject.setCaseReference(this.caseReference);
        dbObject.setCreatedDateTime(this.createdDateTime);
        dbObject.setTitle(this.title);
        dbObject.setDownloaded(this.downloaded);
        dbObject.setFileAsRead(this.readInd);
        dbObject.setFileName(this.fileName);
        dbObject.setExtension(this.extension);
        dbObject.setClientName(this.clientName);
        dbObject.setClientAge(this.clientAge);
        dbObject.setCustomData(this.listCustomBodyText);
        dbObject.setClientDateOfBirth(this.clientDateOfBirth);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public String getCaseType() {
        return caseType;
    }

    @Override
    public String getCaseReference() {
        return this.caseReference;
    }

    @Override
    public String getCaseTypeLocalizedString() {
        // Returns null when caseType is null or empty; otherwise it returns the value of the
        // DMCaseType code-table entry for that code.
        String caseTypeLocalizedString = null;
        if (!StringUtil.isNullOrEmpty(caseType)) {
            // There's a code table that holds possible values and the corresponding localisable
            // strings
            caseTypeLocalizedString = CodeLookupCollection.getInstance().get("DMCaseType", caseType).getValue();
        }
        return caseTypeLocalizedString;
    }

    @Override
    public String getDocumentHeaderID() {
        return eNoticeID;
    }

    @Override
    public boolean isFileDownloaded() {
        return downloaded;
    }

    public void setENoticeID(String eBoxDocumentID) {
        this.eNoticeID = eBoxDocumentID;
    }

    @Override
    public void setFileDownloaded(boolean documentDownloaded) {
        this.downloaded = documentDownloaded;
    }

    @Override
    public boolean isFileRead() {
        return readInd;
    }

    public void setFileRead(boolean viewed) {
        this.readInd = viewed;
    }

    @Override
    public String getFileExtension() {
        return this.extension;
    }

    @Override
    public void setFileExtension(String documentType) {
        this.extension = documentType;
    }

    @Override
    public boolean equals(Object o) {
        // Only eNoticeID is compared, so two notices with the same ID but different read or
        // download flags are equal.
        return o != null // must not be null
                && o instanceof NoticeData // must be instance of this type
                && ((NoticeData) o).eNoticeID.equals(this.eNoticeID); // notice document IDs must match
    }

    @Override
    public void setFileTitle(String title) {
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getFileID() {
        // The file ID and the header ID are both eNoticeID, so the download flow and the database
        // refer to the same key.
        return eNoticeID;
    }

    @Override
    public void setFileID(String fileID) {
        eNoticeID = fileID;
    }

    @Override
    public void update() {
        // Injection runs on each call because instances come from Gson or from the database
        // without it; without this line citizenDataAccess would be null at the save.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        citizenDataAccess.updateNotice(this);
    }

    @Override
    public HTTPUtil sendFileDownloadRequest(Context context, ServerResponse response) {
        // Requests the document by this notice's ID and sends it asynchronously with no progress
        // bar; the caller's ServerResponse gets the result, and the HTTPUtil from the send is
        // handed back.
        JSONReadENoticeDocumentRequest documentRequest = new JSONReadENoticeDocumentRequest();
        documentRequest.setENoticeDocumentID(getFileID());

        CitizenServerRequestUtil citizenServerRequestUtil = new CitizenServerRequestUtil(context, response, null, HTTPExecutionMode.ASYNCHRONOUS);
        return citizenServerRequestUtil.sendReadENoticeDocumentRequest(documentRequest);
    }

    @Override
    public DocumentDownloadManager.Downloadable.DownloadableType getDownloadableType() {
        return DocumentDownloadManager.Downloadable.DownloadableType.E_NOTICE;
    }

    @Override
    public String getFileTitle() {
        return title;
    }

    @Override
    public String getClientName() {
        return clientName;
    }

    @Override
    public String getClientAge() {
        return clientAge;
    }

    @Override
    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void updateAge() {
        // Fills clientAge only when it is missing and a birth date is present, so a
        // server-supplied age such as "34" is kept; with clientAge empty and clientDateOfBirth
        // "1990-05-01", the ISO date is parsed and the age from DateUtil.calculateAge is stored as
        // text.
        if (StringUtil.isNullOrEmpty(this.clientAge) && StringUtil.isNotNullOrEmpty(this.clientDateOfBirth)) {
            Date dateOfBirth = DateUtil.parseISODateString(clientDateOfBirth);
            this.clientAge = String.valueOf(DateUtil.calculateAge(dateOfBirth));
        }
    }

    @Override
    public String getDocumentDownloadResponseKey() {
        return "data";
    }

    @Override
    public String getDocumentDownloadedAnalyticsEvent() {
        return ANALYTICS_NOTICE_DOWNLOADED;
    }
}
