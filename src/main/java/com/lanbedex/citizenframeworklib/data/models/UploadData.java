/*
 * Model for one uploaded document that links the local Upload database row, server JSON read
 * through Gson field names, and the download manager. setDetailsFromDBObject and
 * assignDetailsToDBObject copy fields between this object and an Upload row. As a Downloadable, it
 * lets DocumentDownloadManager request the file by document ID and record the file name and
 * downloaded flag. update() then persists those changes. update() runs injection first, because
 * neither constructor fills citizenDataAccess.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.db.Upload;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.uploads.JSONReadUploadedDocumentRequest;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPUtil;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.sql.SQLException;
import java.util.Date;

import javax.inject.Inject;

public class UploadData extends BaseDMData<Upload> implements DocumentDownloadManager.Downloadable {

    /**
     * Gson reads this field from either "caseType" or "reportType".
     */
    @SerializedName(alternate = "reportType", value = "caseType")
    private String caseType;

    /**
     * The server's "documentType" value is stored as the description.
     */
    @SerializedName("documentType")
    private String description;

    private String reference;

    private String relatedCaseType;

    private Date dateTime;

    private String fileName;

    private boolean downloaded;

    /**
     * Copied from the database row in setDetailsFromDBObject; assignDetailsToDBObject does not
     * write it back.
     */
    private long internalID;

    /**
     * May be null, for example after the seven-argument constructor. Most getters guard against
     * that and return null or 0, but setFileID and sendFileDownloadRequest need it to be non-null.
     */
    private DocumentDetails documentDetails;

    private String clientName;

    /**
     * Held as text; updateAge can fill it from clientDateOfBirth.
     */
    private String age;

    private String listCustomBodyText;
    private String clientDateOfBirth;

    /**
     * Null until update() runs the component's inject call.
     */
    @DMExclusionStrategy.DMExclude
    @Inject
    CitizenDataAccess citizenDataAccess;

    /**
     * Leaves documentDetails, fileName, downloaded, internalID and clientDateOfBirth at their
     * defaults, so the document getters return null or 0.
     */
    public UploadData(final Date dateTime, final String description, final String clientName, final String age, final String caseType, final String relatedCaseType, final String reference) {
        this.dateTime = dateTime;
        this.description = description;
        this.clientName = clientName;
        this.age = age;
        this.caseType = caseType;
        this.relatedCaseType = relatedCaseType;
        this.reference = reference;
    }

    public UploadData() {
    }

    @Override
    protected void setDetailsFromDBObject(final Upload uploadDBObject) {
        internalID = uploadDBObject.getInternalUploadID();
        dateTime = uploadDBObject.getUploadDataTime();
        description = uploadDBObject.getDescription();
        clientName = uploadDBObject.getName();
        age = uploadDBObject.getAge();
        caseType = uploadDBObject.getCaseType();
        relatedCaseType = uploadDBObject.getRelatedCaseType();
        reference = uploadDBObject.getReference();
        fileName = uploadDBObject.getFileName();
        downloaded = uploadDBObject.isDownloaded();
        clientDateOfBirth = uploadDBObject.getClientDateOfBirth();
        listCustomBodyText = uploadDBObject.getListCustomBodyText();
        documentDetails = new DocumentDetails();
        documentDetails.setDocumentID(uploadDBObject.getDocumentID());
        documentDetails.setType(uploadDBObject.getDocumentType());
        documentDetails.setSize(uploadDBObject.getDocumentSize());
    }

    @Override
    protected void assignDetailsToDBObject(final Upload uploadDBObject) {
        uploadDBObject.setDescription(description);
        uploadDBObject.setUploadDataTime(dateTime);
        uploadDBObject.setName(clientName);
        uploadDBObject.setAge(age);
        uploadDBObject.setCaseType(caseType);
        uploadDBObject.setRelatedCaseType(relatedCaseType);
        uploadDBObject.setreference(reference);
        uploadDBObject.setFileName(fileName);
        uploadDBObject.setDownloaded(downloaded);
        uploadDBObject.setClientDateOfBirth(clientDateOfBirth);
        uploadDBObject.setListCustomBodyText(listCustomBodyText);
        // A missing documentDetails is stored as a null ID, a null type and a size of 0.
        uploadDBObject.setDocumentID(documentDetails == null ? null : documentDetails.getDocumentID());
        uploadDBObject.setDocumentType(documentDetails == null ? null : documentDetails.getType());
        uploadDBObject.setDocumentSize(documentDetails == null ? 0 : documentDetails.getSize());
        // The extension is stored from the MIME type each time, not from a separately set value.
        uploadDBObject.setDocumentExtension(getFileExtension());
    }

    public Date getUploadDataTime() {
        return dateTime;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return clientName;
    }

    public String getAge() {
        return age;
    }

    public String getCaseType() {
        return caseType;
    }

    public String getRelatedCaseType() {
        return relatedCaseType;
    }

    public String getReference() {
        return reference;
    }

    @Override
    public String getFileID() {
        return (documentDetails == null) ? null : documentDetails.getDocumentID();
    }

    @Override
    public void setFileID(final String fileID) {
        documentDetails.setDocumentID(fileID);
    }

    @Override
    public void setFileDownloaded(final boolean documentDownloaded) {
        downloaded = documentDownloaded;
    }

    @Override
    public boolean isFileDownloaded() {
        return downloaded;
    }

    @Override
    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void update() throws SQLException {
        // Injection happens at call time, because instances made by either constructor have no
        // citizenDataAccess.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        citizenDataAccess.updateUpload(this);
    }

    @Override
    public void setFileExtension(final String fileExtension) {
        // The extension is derived from the document's MIME type
    }

    @Override
    public String getFileExtension() {
        // Android's MimeTypeMap maps, for example, "application/pdf" to "pdf"; an unknown type
        // gives null.
        return (documentDetails == null) ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(documentDetails.getType());
    }

    @Override
    public HTTPUtil sendFileDownloadRequest(final Context context, final ServerResponse serverResponse) {
        // Wraps the document ID in a read request and sends it asynchronously with no progress
        // bar. The returned HTTPUtil lets the caller track or cancel the request.
        String uploadedDocumentID = documentDetails.getDocumentID();
        JSONReadUploadedDocumentRequest readUploadedDocumentRequest = new JSONReadUploadedDocumentRequest(uploadedDocumentID);
        CitizenServerRequestUtil citizenServerRequestUtil = new CitizenServerRequestUtil(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
        return citizenServerRequestUtil.sendReadUploadedDocumentRequest(readUploadedDocumentRequest);
    }

    @Override
    public String getDocumentDownloadResponseKey() {
        // Key in the download response whose value holds the file content.
        return "binaryData";
    }

    @Override
    public DownloadableType getDownloadableType() {
        return DownloadableType.UPLOAD;
    }

    @Override
    public String getDocumentDownloadedAnalyticsEvent() {
        return null;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    @Override
    public String getFileTitle() {
        // Not supported
        return null;
    }

    @Override
    public void setFileTitle(final String caseTitle) {
        // Not supported
    }

    public String getDocumentID() {
        return (documentDetails == null) ? null : documentDetails.getDocumentID();
    }

    public String getDocumentType() {
        return (documentDetails == null) ? null : documentDetails.getType();
    }

    public long getDocumentSize() {
        return (documentDetails == null) ? 0 : documentDetails.getSize();
    }

    public long getInternalID() {
        return internalID;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    /**
     * Fills the age only when it is empty and a date of birth exists, so a stored age is never
     * recomputed.
     */
    public void updateAge() {
        if (StringUtil.isNullOrEmpty(age) && StringUtil.isNotNullOrEmpty(clientDateOfBirth)) {
            age = String.valueOf(DateUtil.calculateAge(DateUtil.parseISODateString(clientDateOfBirth)));
        }
    }
}
