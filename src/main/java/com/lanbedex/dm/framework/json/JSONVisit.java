/*
 * Holds one visit record read from a server response and copies its related case or investigation
 * details onto local Case and Investigation entities. The related ID becomes the entity's SOR ID.
 * For a case, the locally stored map of downloaded case IDs decides whether the case is also
 * marked as downloaded, and with which date. Custom data is handed to DynamicScreenLoader against
 * a Visit that the caller supplies. The class has no setters, so within this code its fields are
 * only read.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.adapters.ClientMultiSelectAdapter;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.Investigation;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class JSONVisit {
    private String visitID;
    private String noteID;

    private String relatedID;
    private String relatedType;
    private Date startDateTime;
    private Date endDateTime;
    private String username;

    private List<ClientMultiSelectAdapter.SelectedItem> with;
    private JSONLocation location;
    private JSONCaseDetails relatedCase;
    private JSONInvestigationDetails relatedInvestigation;
    private List<DynamicData> customData;

    public JSONVisit() {}

    public String getRelatedID() { return relatedID; }

    public String getRelatedType() { return relatedType; }

    public Date getEndDateTime() { return endDateTime; }

    public String getVisitID() {
        return visitID;
    }

    public String getNoteID() {
        return noteID;
    }

    public Date getStartDateTime() { return startDateTime; }

    public List<ClientMultiSelectAdapter.SelectedItem> getWith() {
        return with;
    }

    public JSONLocation getLocation() {
        return location;
    }

    /**
     * Requires relatedCase to be non-null, because its getters are called without a check. The
     * same Case instance is filled and returned. When the preferences map holds the case's SOR ID,
     * its value is read as epoch milliseconds and the case is flagged as downloaded. For example,
     * an entry of 86400000 gives a download date one day after the epoch.
     */
    public Case assignCaseDetails(Context context, Case caseItem, LanbedexSharedPreferences sharedPreferences) {
        caseItem.setSORID(this.getRelatedID());

        JSONCaseDetails caseDetails = this.getRelatedCase();
        caseItem.setReference(caseDetails.getReference());
        caseItem.setExpectationsText(caseDetails.getExpectations());
        caseItem.setDateAssigned(caseDetails.getDateAssigned());
        caseItem.setUsername(caseDetails.getUsername());
        caseItem.setNextVisitStartDateTime(caseDetails.getNextVisitStartDateTime());
        caseItem.setNextVisitEndDateTime(caseDetails.getNextVisitEndDateTime());
        caseItem.setLastVisitDateTime(caseDetails.getLastVisitDateTime());
        caseItem.setCaseDetailsLoaded(true);
        caseItem.setCustomData(caseDetails.getCustomData());
        caseItem.setLocation(caseDetails.getLocation());

        Map<String, Long> downloadedCaseIDs = sharedPreferences.getAllDownloadedCaseIDsAndDates(context);
        if (downloadedCaseIDs.containsKey(caseItem.getSORID())) {
            Date downloadedOn = new Date(downloadedCaseIDs.get(caseItem.getSORID()));
            caseItem.setDownloadDate(downloadedOn);
            caseItem.setDownloaded(true);
            caseItem.setCaseDetailsLoaded(true);
        }

        return caseItem;
    }

    /**
     * Requires relatedInvestigation to be non-null. It fills and returns the same Investigation
     * and, unlike assignCaseDetails, does not consult the downloaded list.
     */
    public Investigation assignInvestigationDetails(Investigation investigation) {
        investigation.setSORID(this.getRelatedID());

        JSONInvestigationDetails investigationDetails = this.getRelatedInvestigation();
        investigation.setReference(investigationDetails.getReference());
        investigation.setDetailsLoaded(true);
        investigation.setDateOpened(investigationDetails.getDateOpened());
        investigation.setCustomText(investigationDetails.getCustomText());
        investigation.setLocation(investigationDetails.getLocation());

        return investigation;
    }

    public JSONCaseDetails getRelatedCase() {
        return relatedCase;
    }

    public JSONInvestigationDetails getRelatedInvestigation() {
        return relatedInvestigation;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Does nothing when either the visit or the custom data list is null, so a visit without
     * custom data makes no call to DynamicScreenLoader.
     */
    public void insertCustomData(Visit visit) throws SQLException {
        if (visit != null && customData != null) {
            DynamicScreenLoader.insertDynamicData(visit, customData);
        }
    }
}
