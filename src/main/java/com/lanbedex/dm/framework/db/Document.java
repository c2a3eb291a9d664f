/*
 * Persists document metadata as an ORMLite row in the document table and lets the same object act
 * as both an upload item and a download item. The parent record is stored as an internal ID plus a
 * type, set from a DocumentRelatable and resolved back through DocumentRelatableDao. The
 * Uploadable and Downloadable accessors read and write the same fields as the plain getters and
 * setters, so both views share one state. Downloads go through a BaseServerRequestUtil that is not
 * persisted and must be supplied with setServerRequestUtil before sendFileDownloadRequest runs,
 * while saving goes through the DocumentDao singleton.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;

import com.lanbedex.dm.framework.db.relatables.DocumentRelatable;
import com.lanbedex.dm.framework.db.relatables.DocumentRelatableDao;
import com.lanbedex.dm.framework.json.JSONReadDocumentContentsRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPUtil;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;

@DatabaseTable(tableName = "document")
public final class Document implements Uploadable, DocumentDownloadManager.Downloadable {

    // Table Fields
    @DatabaseField(generatedId = true)
    private long internalCaseDocumentID;

    /**
     * May be null. The same value serves as the download file ID and as the key DocumentDao looks
     * rows up by.
     */
    @DatabaseField(canBeNull = true)
    private String sorDocumentHeaderID;

    @DatabaseField(canBeNull = true)
    private String documentFileName;

    @DatabaseField(canBeNull = false)
    private String extension;

    @DatabaseField
    private String title;

    @DatabaseField(canBeNull = false)
    private Date createdDateTime;

    @DatabaseField(canBeNull = false)
    private DocumentRelatable.RELATABLE_TYPE parentType;

    /**
     * One flag backs both setDocumentLoaded and setFileDownloaded, so either call changes what
     * isDocumentLoaded and isFileDownloaded report.
     */
    @DatabaseField(canBeNull = false)
    private boolean isDocumentLoaded;

    static final String COLUMN_NAME_SOR_CASE_ID = "sorCaseID";
    /**
     * Must equal the field name sorDocumentHeaderID: that field has no columnName, so ORMLite
     * names the column after the field, and DocumentDao queries by this string.
     */
    static final String COLUMN_NAME_SOR_DOCUMENT_HEADER_ID = "sorDocumentHeaderID";

    /**
     * Not annotated, so never stored; an object read from the database has this null until
     * setServerRequestUtil is called.
     */
    private BaseServerRequestUtil serverRequestUtil;

    @DatabaseField
    private String documentCategoryCode;

    /**
     * These must match the field names parentType and parentInternalID, which ORMLite uses as
     * column names, for DocumentDao's parent filter to find rows.
     */
    public static final String COLUMN_NAME_PARENT_TYPE = "parentType";

    public static final String COLUMN_NAME_PARENT_INTERNAL_ID = "parentInternalID";

    /**
     * Only together with parentType does this identify the parent, since parents of different
     * types can share an internal ID.
     */
    @DatabaseField(canBeNull = false)
    private long parentInternalID;


    @Override
    public long getInternalID() {
        return internalCaseDocumentID;
    }

    @Override
    public void setSORID(String sorID) {
        sorDocumentHeaderID = sorID;
    }

    @Override
    public String getSORID() {
        return sorDocumentHeaderID;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public String getCreatedDateTimeUTCString() {
        return DateUtil.getUTCDateTimeString(createdDateTime);
    }

    public String getDocumentFileName() {
        return documentFileName;
    }

    public String getExtension() {
        return extension;
    }

    public long getInternalCaseDocumentID() {
        return internalCaseDocumentID;
    }

    public String getSorDocumentHeaderID() {
        return sorDocumentHeaderID;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDocumentLoaded() {
        return isDocumentLoaded;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setDocumentFileName(String documentFileName) {
        this.documentFileName = documentFileName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setInternalCaseDocumentID(long internalCaseDocumentID) {
        this.internalCaseDocumentID = internalCaseDocumentID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDocumentLoaded(boolean documentLoaded) {
        isDocumentLoaded = documentLoaded;
    }

    /**
     * Copies the parent's ID and type instead of keeping a reference. It must run before the first
     * insert because the parentType column rejects null; a null argument throws
     * NullPointerException.
     */
    public void setDocumentRelatable(DocumentRelatable documentRelatable) {
        this.parentInternalID = documentRelatable.getInternalID();
        this.parentType = documentRelatable.getDocumentRelatableType();
    }

    /**
     * Runs a database lookup on every call using the stored ID and type; nothing is cached on this
     * object.
     */
    public DocumentRelatable getDocumentRelatable() throws SQLException {
        return DocumentRelatableDao.getInstance().getDocumentRelatable(parentInternalID, parentType);
    }


    @Override
    public String getFileID() {
        return sorDocumentHeaderID;
    }

    @Override
    public void setFileID(String id) {
        //this is immutable here
    }

    @Override
    public void setFileDownloaded(boolean fileDownloaded) {
        isDocumentLoaded = fileDownloaded;
    }

    @Override
    public boolean isFileDownloaded() {
        return isDocumentLoaded;
    }

    @Override
    public void setFileName(String fileName) {
        documentFileName = fileName;
    }

    @Override
    public String getFileName() {
        return documentFileName;
    }

    /**
     * Writes the whole current state of this row through the DocumentDao singleton, which must
     * already have been initialized.
     */
    @Override
    public void update() throws SQLException {
        DocumentDao.getInstance().update(this);
    }

    @Override
    public String getFileExtension() {
        return extension;
    }

    @Override
    public void setFileExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String getFileTitle() {
        return title;
    }

    @Override
    public void setFileTitle(String title) {
        this.title = title;

    }

    /**
     * Builds a read-contents request from the header ID and the parent type's string form,
     * reconfigures the shared util for this call in asynchronous mode, and returns the HTTPUtil
     * from readDocumentContents; the result is delivered through serverResponse. A null
     * serverRequestUtil or parentType throws NullPointerException.
     */
    @Override
    public HTTPUtil sendFileDownloadRequest(final Context context, final ServerResponse serverResponse) {

        JSONReadDocumentContentsRequest readDocumentContentsRequest = new JSONReadDocumentContentsRequest();

        readDocumentContentsRequest.setDocumentHeaderID(sorDocumentHeaderID);
        readDocumentContentsRequest.setRelatedType(parentType.toString());

        serverRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);

        return serverRequestUtil.readDocumentContents(readDocumentContentsRequest);
    }

    @Override
    public DownloadableType getDownloadableType() {
        return DownloadableType.DOCUMENT;
    }

    @Override
    public String getDocumentDownloadResponseKey() {
        return "binaryData";
    }

    @Override
    public String getDocumentDownloadedAnalyticsEvent() {
        return "DocumentDownloaded";
    }

    public void setServerRequestUtil(BaseServerRequestUtil util) {

        this.serverRequestUtil = util;
    }

    public String getDocumentCategoryCode() {
        return documentCategoryCode;
    }

    public void setDocumentCategoryCode(String documentCategoryCode) {
        this.documentCategoryCode = documentCategoryCode;
    }

    /**
     * Exposes the package-private constant to callers outside this package.
     */
    public static String getColumnNameSorCaseId() {
        return COLUMN_NAME_SOR_CASE_ID;
    }


}
