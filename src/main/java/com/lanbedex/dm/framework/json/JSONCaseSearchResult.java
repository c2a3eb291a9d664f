/*
 * Holds one case from a search response and copies it onto a CaseSearchResult record. The mapping
 * matches the case header mapping minus tags and case type: fields are overwritten as received,
 * and a location is verified and set only when present. The downloaded-case map from shared
 * preferences decides whether the result is flagged as downloaded with its download date.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.db.CaseSearchResult;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Holds the JSON response for a Case list.
 *
 */
public class JSONCaseSearchResult {

    private String caseID;
    private String reference;
    private String expectations;
    private String username;
    private String dateAssigned;
    private Date nextVisitStartDateTime;
    private Date nextVisitEndDateTime;
    private JSONLocation location;
    private Date lastVisitDateTime;

    /**
     * List of Users who belong to the Case.
     */
    private List<JSONClient> members;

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

    /**
     * Assigns the details from this JSON object to the Case class representation.
     *
     * @param c Case object.
     * @return CaseSearchResult.
     */
    public CaseSearchResult assignCaseHeaderDetails(final Context context, final CaseSearchResult c,
                                                    final LanbedexSharedPreferences lanbedexSharedPreferences)
                throws SQLException {
        // A field missing from the response writes null onto the result.
        c.setSORID(this.getCaseID());
        c.setReference(this.getReference());
        c.setDateAssigned(this.getDateAssigned());
        c.setUsername(this.getUsername());
        c.setNextVisitStartDateTime(this.getNextVisitStartDateTime());
        c.setNextVisitEndDateTime(this.getNextVisitEndDateTime());
        c.setLastVisitDateTime(this.getLastVisitDateTime());
        c.setExpectationsText(this.getExpectations());

        // A result without a location keeps whatever location c already had.
        if (this.getLocation() != null) {
            LocationUtil locationUtil = LocationUtil.getInstance(context);
            locationUtil.verifyLocation(this.getLocation());
            c.setLocation(this.getLocation());
        }

        // Keyed by case ID with download times in milliseconds. The lookup uses the SOR ID set
        // above, so it must follow setSORID.
        final Map<String, Long> downloadedCaseIDsAndDates = lanbedexSharedPreferences.getAllDownloadedCaseIDsAndDates(context);

        // A found entry marks the result downloaded and details-loaded; for example, a value of
        // 5000 gives new Date(5000). Otherwise those fields are left unchanged.
        if (downloadedCaseIDsAndDates.containsKey(c.getSORID())) {
            c.setDownloadDate(new Date(downloadedCaseIDsAndDates.get(c.getSORID())));
            c.setDownloaded(true);
            c.setCaseDetailsLoaded(true);
        }

        return c;
    }

    public String getUsername() {
        return username;
    }

    public List<JSONClient> getClients() {
        return members;
    }

    public String getExpectations() {
        return expectations;
    }
}
