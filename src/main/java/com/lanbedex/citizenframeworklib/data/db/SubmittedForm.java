/*
 * Stores one submitted application, report or form as a database row, and exposes it as a
 * FormInstanceListRow for list display. It keeps both the raw type and status codes and a
 * localised status. updateStatus turns rawStatus into a display value through a code lookup chosen
 * by type. getOrderDate picks the date a row sorts by, and toMap flattens the raw fields plus the
 * JSON custom data into string pairs.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.citizenframeworklib.forms.FormInstanceListRow;
import com.lanbedex.dm.framework.data.CustomURLLink;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable
public class SubmittedForm implements FormInstanceListRow {

    public static final String COLUMN_NAME_SUBMITTED_ID = "submittedID";

    public static final String COLUMN_NAME_CAN_DELETE = "canDelete";

    public static final String COLUMN_NAME_TYPE = "type";
    /**
     * Generated by the database on insert and exposed only through getInternalID.
     */
    @DatabaseField(generatedId = true) private long internalID;

    @DatabaseField(columnName = COLUMN_NAME_SUBMITTED_ID) private String submittedID;

    @DatabaseField private String reference;

    @DatabaseField private String otherPartyName;

    @DatabaseField private String submittedDate;

    @DatabaseField private String createdDate;

    @DatabaseField private String applicationType;

    @DatabaseField private String status;

    @DatabaseField private String summaryText;

    @DatabaseField private String customData;

    //encoded as json array in database
    @DatabaseField private String customURLLinks;

    @DatabaseField private boolean documentIndicator;

    @DatabaseField private boolean downloaded;

    @DatabaseField private boolean canWithdrawApplication;

    @DatabaseField private String withdrawAlertText;

    @DatabaseField private String fileName;

    @DatabaseField private String extension;

    @DatabaseField private String fileTitle;

    /**
     * The column SubmittedFormDao filters on in listAllForType and deleteForType, and the field
     * updateStatus switches on.
     */
    @DatabaseField(columnName = COLUMN_NAME_TYPE) private String type;

    /**
     * Raw type and status codes are kept apart from applicationType and status, which hold the
     * localised text that the list getters return.
     */
    @DatabaseField private String rawType;

    @DatabaseField private String rawStatus;

    @DatabaseField(columnName = COLUMN_NAME_CAN_DELETE) private boolean canDelete;


    /**
     * Falls back to createdDate only when submittedDate is null; an empty submittedDate still goes
     * to the parser. REPORT rows hold a UTC date-time string, so they use the UTC parser, and all
     * other types use the ISO date parser. For example, with submittedDate null and createdDate
     * empty, the result is null.
     */
    public Date getOrderDate() {
        if (this.submittedDate == null) {
            if (StringUtil.isNullOrEmpty(this.createdDate)) {
                return null;
            }
            return DateUtil.parseISODateString(createdDate);
        }
        if ("REPORT".equals(this.type)) {
            return DateUtil.parseUTCDateTimeString(submittedDate);
        }
        return DateUtil.parseISODateString(submittedDate);
    }

    public String getLocalisedType() {
        return applicationType;
    }

    public String getLocalisedStatus() {
        return status;
    }

    public String getSummary() {
        return summaryText;
    }

    public void setStatus(String status){
        this.status = status;
    }

    public void setSummaryText(String summaryText){
        this.summaryText = summaryText;
    }

    public void setSubmittedDate(String submittedDate){
        this.submittedDate = submittedDate;
    }

    public void setApplicationType(String applicationType){
        this.applicationType = applicationType;
    }

    public String getSubmittedID() {
        return submittedID;
    }

    public void setSubmittedID(String sorID) {
        this.submittedID = sorID;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void setRawType(String rawType) {
        this.rawType = rawType;
    }

    public void setRawStatus(String rawStatus) {
        this.rawStatus = rawStatus;
    }

    /**
     * Empty or null rawStatus clears status. Otherwise type picks the lookup table: APPLICATION,
     * REPORT or FORM. type must be non-null here, because switching on a null String throws
     * NullPointerException. An unmatched type leaves codeType null for the lookup. When no entry
     * is found, status becomes null rather than keeping the old value.
     */
    public void updateStatus() {
        if (StringUtil.isNullOrEmpty(this.rawStatus)) {
            this.status = null;
        } else {
            String codeType = null;
            switch (this.type) {
                case "APPLICATION":
                    codeType = "DMApplicationStatus";
                    break;
                case "REPORT":
                    codeType = "DMReportStatus";
                    break;
                case "FORM":
                    codeType = "DMFormStatus";
                    break;
            }
            CodeLookupEntry codeLookupEntry = CodeLookupCollection.getInstance().get(codeType, rawStatus);
            if (codeLookupEntry != null) status = codeLookupEntry.getValue();
            else status = null;
        }
    }

    public void setCreatedDate(String s) {
        this.createdDate = s;
    }

    public void setOtherPartyName(String name) {
        this.otherPartyName = name;
    }

    /**
     * Parses the stored JSON with Gson on every call, so each call returns a new list. A null or
     * empty column gives a new empty list rather than null.
     */
    public List<CustomURLLink> getCustomURLLinks() {
        if (StringUtil.isNullOrEmpty(customURLLinks)) return new ArrayList<>();
        Type type = new TypeToken<List<CustomURLLink>>(){}.getType();
        return (new Gson()).fromJson(customURLLinks, type);
    }

    public void setCustomURLLinks(String customURLLinksJson) {
        this.customURLLinks = customURLLinksJson;
    }

    public boolean isDocumentIndicator() {
        return documentIndicator;
    }

    public void setDocumentIndicator(boolean documentIndicator) {
        this.documentIndicator = documentIndicator;
    }

    /**
     * Holds the raw type and status, not the localised ones. submittedDate and createdDate each
     * appear under two keys. customData must be a JSON array of objects, each with fieldID and
     * value. Each entry is put after the fixed keys, so an entry with fieldID "reference" replaces
     * the reference value. A malformed array or an entry missing either key throws a
     * RuntimeException that wraps the JSONException.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> result = new HashMap<>();
        result.put("reference", reference);
        result.put("type", rawType);
        result.put("status", rawStatus);
        result.put("dateSubmitted", submittedDate);
        result.put("dateCreated", createdDate);
        result.put("submittedDateTime", submittedDate);
        result.put("createdDateTime", createdDate);
        result.put("otherPartyName", otherPartyName);
        if (!StringUtil.isNullOrEmpty(customData)) {
            try {
                JSONArray jsonArray = new JSONArray(customData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject e = jsonArray.getJSONObject(i);
                    result.put(e.getString("fieldID"), e.getString("value"));
                }
            } catch (JSONException e) {
                throw new RuntimeException("Failed to parse custom data", e);
            }
        }
        return result;
    }

    public void setFileDownloaded(boolean isDownloaded) {
        this.downloaded = isDownloaded;
    }

    public boolean isFileDownloaded() {
        return downloaded;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFileExtension() {
        return this.extension;
    }

    public void setFileExtension(String fileExtension) {
        this.extension = fileExtension;
    }

    public String getFileTitle() {
        return this.fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Implements the FormInstanceListRow check straight from the stored canDelete column.
     */
    @Override
    public boolean canDelete() {
        return canDelete;
    }

    public boolean isCanWithdrawApplication() {
        return canWithdrawApplication;
    }

    public String getWithdrawAlertText() {
        return withdrawAlertText;
    }

    public void setCanWithdrawApplication(boolean canWithdrawApplication) {
        this.canWithdrawApplication = canWithdrawApplication;
    }

    public void setWithdrawAlertText(String withdrawAlertText) {
        this.withdrawAlertText = withdrawAlertText;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public long getInternalID(){
        return this.internalID;
    }

    /**
     * Returns the same submittedID value as getSubmittedID.
     */
    public String getSORID() {
        return this.submittedID;
    }
}
