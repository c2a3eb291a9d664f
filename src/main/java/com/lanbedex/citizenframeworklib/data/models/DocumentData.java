/*
 * Describes one downloadable document, copying its twelve fields to and from the Document database
 * object and exposing them through the SelfServiceDownloadable contract. Through that contract,
 * the download side asks this class for the request to send, the response key to read, the
 * analytics event name and the downloaded state, and update persists changes through
 * CitizenDataAccess. The file ID is the document header ID, so setFileID and setDocumentHeaderID
 * change the same value. Client age uses -1 for unknown and can be derived from the date of birth
 * by updateAge.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.db.Document;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.documents.JSONReadDocumentRequest;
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

/**
 * DocumentData is used to store information about downloadable documents.
 */

public class DocumentData extends BaseDMData<Document> implements SelfServiceDownloadable {

    private String documentHeaderID;
    private String caseType;
    private Date createdDateTime;
    private String title;
    private boolean downloaded;
    private String extension;
    private String fileName;
    private String clientName;
    private String listCustomBodyText;
    /**
     * -1 marks an unknown age: getClientAge returns null for it, and updateAge computes an age
     * only while the value is -1 or lower.
     */
    private int clientAge = -1;
    private String clientDateOfBirth;
    private String caseReference;
    /**
     * Excluded from Gson by DMExclude and filled by update() just before use, so it is null on
     * instances built by Gson or from the database until update runs.
     */
    @DMExclusionStrategy.DMExclude
    @Inject
    CitizenDataAccess citizenDataAccess;

    public DocumentData() {
    }

    @Override
    protected void setDetailsFromDBObject(Document dbObject) {
        this.documentHeaderID = dbObject.getDocumentHeaderID();
        this.title = dbObject.getTitle();
        this.createdDateTime = dbObject.getCreatedDateTime();
        this.caseType = dbObject.getCaseType();
        this.downloaded = dbObject.isDownloaded();
        this.extension = dbObject.getExtension();
        this.fileName = dbObject.getFileName();
        this.clientName = dbObject.getClientName();
        // The database's custom data column feeds listCustomBodyText, and its reference column
        // feeds caseReference.
        this.listCustomBodyText = dbObject.getCustomData();
        this.clientAge = dbObject.getClientAge();
        this.caseReference = dbObject.getReference();
        this.clientDateOfBirth = dbObject.getClientDateOfBirth();
    }

    @Override
    protected void assignDetailsToDBObject(Document dbObject) {
        dbObject.setDocumentHeaderID(this.documentHeaderID);
        dbObject.setCaseType(this.caseType);
        dbObject.setCreatedDateTime(this.createdDateTime);
        dbObject.setTitle(this.title);
        dbObject.setDownloaded(downloaded);
        dbObject.setFileName(fileName);
        dbObject.setExtension(extension);
        dbObject.setClientName(clientName);
        dbObject.setCustomData(listCustomBodyText);
        dbObject.setClientAge(clientAge);
        dbObject.setReference(caseReference);
        dbObject.setClientDateOfBirth(clientDateOfBirth);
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
    public String getCaseTypeLocalizedString() {

        // Resolved through the DMCaseType code table on every call; a null or empty case type
        // returns null without a lookup.
        if (!StringUtil.isNullOrEmpty(caseType)) {

            return CodeLookupCollection.getInstance().get("DMCaseType", caseType).getValue();
        }
        return null;
    }

    @Override
    public boolean isFileDownloaded() {
        return downloaded;
    }

    @Override
    public String getDocumentHeaderID() {
        return documentHeaderID;
    }

    public void setDocumentHeaderID(String documentHeaderID) {
        this.documentHeaderID = documentHeaderID;
    }

    @Override
    public void setFileDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public String getFileExtension() {
        return this.extension;
    }

    @Override
    public void setFileExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests on documentHeaderID alone and reads the other object's ID first, so that
        // ID must be non-null.
        return o != null && o instanceof DocumentData && ((DocumentData) o).documentHeaderID.equals(this.documentHeaderID);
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
        return this.documentHeaderID;
    }

    @Override
    public void setFileID(String id) {
        this.documentHeaderID = id;
    }

    @Override
    public void update() {
        // Injection runs on every call, so the data access field is set again just before the
        // update is written, even for an instance that Gson or the database created.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        citizenDataAccess.updateDocument(this);
    }

    @Override
    public HTTPUtil sendFileDownloadRequest(Context context, ServerResponse serverResponse) {
        JSONReadDocumentRequest request = new JSONReadDocumentRequest();
        request.setDocumentHeaderID(getFileID());
        // The request is asynchronous and has no progress bar; its result goes to the caller's
        // serverResponse.
        return new CitizenServerRequestUtil(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS).sendReadDocumentRequest(request);
    }

    @Override
    public DocumentDownloadManager.Downloadable.DownloadableType getDownloadableType() {
        return DocumentDownloadManager.Downloadable.DownloadableType.DOCUMENT;
    }

    @Override
    public void setFileTitle(String title) {
        // Not used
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
    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    @Override
    public String getCaseReference() {
        return caseReference;
    }

    @Override
    public String getClientAge() {
        // Example: 7 becomes "7", while -1 becomes null.
        return clientAge == -1 ? null : String.valueOf(clientAge);
    }

    public void updateAge() {
        // set client age, if we don't already have it, and we have the date of birth
        if(clientAge <= -1 && StringUtil.isNotNullOrEmpty(clientDateOfBirth)) {
            clientAge = DateUtil.calculateAge(DateUtil.parseISODateString(clientDateOfBirth));
        }
    }

    @Override
    public boolean isFileRead() {
        // Every document reports itself as read.
        return true;
    }

    @Override
    public String getDocumentDownloadResponseKey() {
        return "binaryData";
    }

    @Override
    public String getDocumentDownloadedAnalyticsEvent() {
        return "Document_Downloaded";
    }
}
