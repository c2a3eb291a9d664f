/*
 * Holds a case's full detail response and moves it into local records. assignCaseDetails copies
 * scalar fields onto an existing Case, resolves the localised case type, verifies the location,
 * and marks the case downloaded when the shared preferences hold its ID. insertCustomData merges
 * the case's custom field values into the DynamicData table, and addCaseWorkerDetails upserts the
 * caseworker and links it to the case. Most getters return the parsed fields unchanged, so any
 * list may be null except the dynamic screens list.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.forms.ExternalFormsDataTypeAdapter;
import com.lanbedex.dm.framework.storyboards.JSONStoryboard;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.annotations.JsonAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Holds the JSON response for a Case's details.
 *
 */
public class JSONCaseDetails {

    private static final String TAG = "JSONCaseDetails";

    private String caseID;
    private String expectations;
    private String reference;
    private String username;

    private List<JSONParticipant> participants;

    /**
     * List of Clients making up the Case.
     */
    private List<JSONClient> members;

    /**
     * List of JSON Notes.
     */
    private List<JSONNote> notes;

    /**
     * List of Documents.
     */
    private List<JSONDocument> documentHeaders;

    /**
     * List of Attachments.
     */
    private List<JSONAttachmentHeader> attachmentHeaders;

    /**
     * List of Storyboards and Questions.
     */
    private List<JSONStoryboard> storyboards;

    private String dateAssigned;
    private Date nextVisitStartDateTime;
    private Date nextVisitEndDateTime;
    private JSONLocation location;
    private Date lastVisitDateTime;
    private String customData;
    private JSONCaseWorker caseworkerDetails;
    private List<JSONAssessment> assessments;
    private List<JSONFormInstance> forms;
    private List<DynamicData> caseCustomData;
    private String[] tags;
    private String caseType;
    private List<DynamicScreenItem> dynamicScreens;
    /**
     * Gson reads and writes this field through ExternalFormsDataTypeAdapter rather than through
     * its default string handling.
     */
    @JsonAdapter(ExternalFormsDataTypeAdapter.class)
    private String externalFormData;

    public String getCaseID() {
        return caseID;
    }

    public String getReference() {
        return reference;
    }

    public String getDateAssigned() {
        return dateAssigned;
    }

    public Date getNextVisitStartDateTime() {
        return nextVisitStartDateTime;
    }

    public Date getLastVisitDateTime() {
        return lastVisitDateTime;
    }

    public JSONLocation getLocation() {
        return location;
    }

    public Date getNextVisitEndDateTime() {
        return nextVisitEndDateTime;
    }

    public String getExpectations() {
        return expectations;
    }

    public List<JSONClient> getMembers() {
        return members;
    }

    public List<JSONNote> getNotes() {
        return notes;
    }

    public List<JSONDocument> getCaseDocuments() {
        return documentHeaders;
    }

    public List<JSONAttachmentHeader> getAttachmentHeaders() {
        return attachmentHeaders;
    }

    public List<JSONStoryboard> getStoryboards() {
        return storyboards;
    }

    /**
     * Assigns the details from this JSON object to the Case class representation.
     *
     * @param c Case object.
     * @return Case.
     */
    public Case assignCaseDetails(final Context context, final Case c, final LanbedexSharedPreferences lanbedexSharedPreferences)
                throws SQLException {
        // Values are copied one-to-one, so a field missing from the response overwrites the Case's
        // value with null; only the case type, tags and location below are guarded against that.
        c.setSORID(this.getCaseID());
        c.setReference(this.getReference());
        c.setExpectationsText(this.getExpectations());
        c.setDateAssigned(this.getDateAssigned());
        c.setUsername(this.getUsername());
        c.setNextVisitStartDateTime(this.getNextVisitStartDateTime());
        c.setNextVisitEndDateTime(this.getNextVisitEndDateTime());
        c.setLastVisitDateTime(this.getLastVisitDateTime());
        // The case is marked as details-loaded on every call, whether or not it has been
        // downloaded; the header mapping sets this flag only for downloaded cases.
        c.setCaseDetailsLoaded(true);
        c.setCustomData(customData);
        c.setExternalFormData(externalFormData);

        // A null or empty type leaves the Case's current type in place. The localised label is set
        // only when the DMCaseType lookup finds an entry, so an unknown code keeps the old label.
        if (!StringUtil.isNullOrEmpty(caseType)) {
            c.setCaseType(caseType);
            CodeLookupEntry entry = CodeLookupCollection.getInstance().get(
                        "DMCaseType",
                        caseType);

            if (entry != null) {
                c.setLocalisedCaseType(entry.getValue());
            }
        }

        // Null tags leave the Case's existing tags untouched.
        if (tags != null) {
            c.setTags(tags);
        }

        // The location is verified through LocationUtil before it is stored; a response without a
        // location keeps the Case's existing one.
        if (this.getLocation() != null) {
            LocationUtil locationUtil = LocationUtil.getInstance(context);
            locationUtil.verifyLocation(this.getLocation());
            c.setLocation(this.getLocation());
        }

        // Maps downloaded case IDs to their download times in milliseconds, which become Date
        // values below.
        final Map<String, Long> downloadedCaseIDsAndDates = lanbedexSharedPreferences.getAllDownloadedCaseIDsAndDates(context);

        LogUtil.debug(TAG, "Loaded downloaded Cases Map with " + downloadedCaseIDsAndDates.size() + " entries");

        // The key is the SOR ID just set from caseID. For example, an entry mapping this ID to
        // 5000 gives a download date of new Date(5000) and marks the case downloaded; with no
        // entry, both fields stay as they were.
        if (downloadedCaseIDsAndDates.containsKey(c.getSORID())) {
            LogUtil.debug(TAG, "Found Case ID for " + c.getReference());
            c.setDownloadDate(new Date(downloadedCaseIDsAndDates.get(c.getSORID())));
            c.setDownloaded(true);
        }

        return c;
    }

    public void insertCustomData(Case localCase) throws SQLException {
        // With no case passed in, the local case is looked up by this response's caseID. If none
        // is stored, or the response had no custom data, nothing is written.
        if (localCase == null) {
            localCase = CaseDao.getInstance().readAtMostOneBySORCaseID(this.getCaseID());
        }

        if (localCase == null || this.caseCustomData == null) {
            return;
        }

        DynamicDataDAO dynamicDataDAO = DynamicDataDAO.getInstance();

        List<DynamicData> existingData = new ArrayList<>();

        // Each incoming value is matched by field ID against the DynamicData rows stored for the
        // case. The first match has its value overwritten and updated; with no match, the incoming
        // object itself is attached to the case and inserted.
        for (DynamicData newJsonData : this.caseCustomData) {
            DynamicData foundData = null;
            existingData.addAll(dynamicDataDAO.listByRelatable(localCase));

            for (DynamicData oldData : existingData) {
                if (oldData.getFieldID().equals(newJsonData.getFieldID())) {
                    foundData = oldData;
                    break;
                }
            }

            if (foundData == null) {
                newJsonData.setRelatable(localCase);
                dynamicDataDAO.insert(newJsonData);
                continue;
            }

            // Only the value is copied onto the stored row; its other properties stay as stored.
            foundData.setValue(newJsonData.getValue());
            dynamicDataDAO.update(foundData);
        }
    }

    /**
     * Does nothing when the response had no caseworker details. Otherwise the worker is upserted
     * and linked using c's internal ID with type CASE, so c must already carry the internal ID the
     * link should refer to.
     */
    public void addCaseWorkerDetails(final Case c) throws SQLException {
        upsertCaseWorker(c, this.caseworkerDetails);
    }

    /**
     * Does an insert/update on the CaseWorker table.
     * <p/>
     * Inserts a row in the CaseWorkerLink table.
     *
     * @param c                caseWorker.
     * @param jsonCaseWorkers  jsonCaseWorkers.
     */
    private void upsertCaseWorker(final Case c, final JSONCaseWorker jsonCaseWorkers) throws SQLException {
        if (jsonCaseWorkers != null) {
            jsonCaseWorkers.insertAndLink(c.getInternalID(), "CASE");
        }
    }

    public List<JSONAssessment> getAssessments() {
        return this.assessments;
    }

    public List<JSONFormInstance> getForms() {
        return this.forms;
    }

    public String getUsername() {
        return username;
    }

    public String getCustomData() {
        return customData;
    }

    public List<DynamicScreenItem> getDynamicScreens() {
        // A missing list becomes a fresh empty list on each call, so callers can iterate without a
        // null check, but items added to that list are not kept here.
        return dynamicScreens == null ? new ArrayList<DynamicScreenItem>() : dynamicScreens;
    }

    public List<JSONParticipant> getParticipants() {
        return participants;
    }
}
