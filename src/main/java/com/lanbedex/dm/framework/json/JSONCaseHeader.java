/*
 * Holds one entry of a case list response and applies it to a local Case. assignCaseHeaderDetails
 * overwrites the Case's identity, dates, username and expectations with the response values. It
 * keeps the existing tags, type and location when the response lacks them, and uses the
 * downloaded-case map from shared preferences to flag cases already held on the device.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Holds the JSON response for a Case list.
 *
 */
public class JSONCaseHeader {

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
    private String[] tags;
    private String caseType;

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
     * @return Case.
     */
    public Case assignCaseHeaderDetails(final Context context, final Case c, final LanbedexSharedPreferences lanbedexSharedPreferences)
                throws SQLException {
        // Values are copied as received, so a missing field sets null on the Case.
        c.setSORID(this.getCaseID());
        c.setReference(this.getReference());
        c.setDateAssigned(this.getDateAssigned());
        c.setUsername(this.getUsername());
        c.setNextVisitStartDateTime(this.getNextVisitStartDateTime());
        c.setNextVisitEndDateTime(this.getNextVisitEndDateTime());
        c.setLastVisitDateTime(this.getLastVisitDateTime());
        c.setExpectationsText(this.getExpectations());

        // Null tags keep the Case's current tags; likewise, an empty or unknown case type leaves
        // the type and localised label unchanged.
        if (tags != null) {
            c.setTags(tags);
        }

        if (!StringUtil.isNullOrEmpty(caseType)) {
            c.setCaseType(caseType);
            CodeLookupEntry entry = CodeLookupCollection.getInstance().get(
                        "DMCaseType",
                        caseType);

            if (entry != null) {
                c.setLocalisedCaseType(entry.getValue());
            }
        }


        // Don't overwrite the Case's location if the server JSON response doesn't have one.
        if (this.getLocation() != null) {
            LocationUtil locationUtil = LocationUtil.getInstance(context);
            locationUtil.verifyLocation(this.getLocation());
            c.setLocation(this.getLocation());
        }

        // Values are download times in milliseconds keyed by case ID, looked up with the SOR ID
        // just assigned.
        final Map<String, Long> downloadedCaseIDsAndDates = lanbedexSharedPreferences.getAllDownloadedCaseIDsAndDates(context);

        // Unlike the detail mapping, details-loaded is set only for a case found in this map. For
        // example, an entry of 5000 for this ID sets the download date to new Date(5000).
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
