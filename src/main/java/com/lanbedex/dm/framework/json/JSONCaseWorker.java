/*
 * Maps a caseworker from server JSON and stores it locally. Gson fills the fields and accepts
 * several alternate key names. insertAndLink upserts a CaseWorker row keyed by username, then adds
 * a CaseWorkerLink to the given related record unless one already exists.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.CaseWorker;
import com.lanbedex.dm.framework.db.CaseWorkerDao;
import com.lanbedex.dm.framework.db.CaseWorkerLink;
import com.lanbedex.dm.framework.db.CaseWorkerLinkDao;
import com.google.gson.annotations.SerializedName;

import java.sql.SQLException;

/**
 * Case Worker JSON Model.
 *
 */
public class JSONCaseWorker {

    /**
     * Gson accepts the alternate names when reading but writes only the primary name; if a payload
     * holds more than one of them, the one read last wins.
     */
    @SerializedName(value = "username", alternate = {"userID"})
    private String username;

    @SerializedName(value = "fullName", alternate = {"name"})
    private String fullName;

    @SerializedName(value = "email", alternate = {"emailAddress"})
    private String email;

    @SerializedName(value = "phoneNumber", alternate = {"cellPhoneNumber", "mobilePhoneNumber"})
    private String phoneNumber;

    private String landlinePhoneNumber;
    private String fromDate;
    private String toDate;
    private String comments;

    /**
     * Constructor for Gson.
     */
    public JSONCaseWorker() {
    }

    public String getUsername() {
        return username;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the single phone field, which may have arrived under phoneNumber, cellPhoneNumber or
     * mobilePhoneNumber.
     */
    public String getMobilePhoneNumber() {
        return phoneNumber;
    }

    public String getLandlinePhoneNumber() {
        return landlinePhoneNumber;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getComments() {
        return comments;
    }

    public void insertAndLink(final long relatedInternalID, final String relatedType) throws SQLException {
        CaseWorkerDao caseWorkerDAO = CaseWorkerDao.getInstance();
        // The existing worker is found by username; this method never stores the parsed fromDate,
        // toDate or comments.
        CaseWorker caseWorker = caseWorkerDAO.readAtMostOneByUserID(this.getUsername());

        boolean newRecord = (caseWorker == null);

        if (newRecord) {
            caseWorker = new CaseWorker();
        }

        // Every call overwrites the stored contact details, including with null when the response
        // omits them.
        caseWorker.setEmailAddress(this.getEmail());
        caseWorker.setFullName(this.getFullName());
        caseWorker.setMobilePhoneNumber(this.getMobilePhoneNumber());
        caseWorker.setLandlinePhoneNumber(this.getLandlinePhoneNumber());
        caseWorker.setUserName(this.getUsername());

        if (newRecord) {
            caseWorkerDAO.insert(caseWorker);
        } else {
            caseWorkerDAO.update(caseWorker);
        }

        CaseWorkerLinkDao caseWorkerLinkDAO = CaseWorkerLinkDao.getInstance();

        // The duplicate check uses related ID, type and username. So calling this twice for the
        // same pair, such as record 42 as CASE with worker1, updates the worker twice but inserts
        // only one link.
        boolean alreadyLinked = caseWorkerLinkDAO.isLinked(
                    relatedInternalID,
                    relatedType,
                    caseWorker.getUserName());

        if (!alreadyLinked) {
            CaseWorkerLink link = new CaseWorkerLink();

            // The link is made on the local ID of the related record.
            link.setRelatedID(relatedInternalID);
            link.setRelatedType(relatedType);
            link.setWorkerName(caseWorker.getUserName());
            // The worker's internal ID is read after the insert or update above, so the link
            // refers to the stored row.
            link.setWorkerID(caseWorker.getInternalID());
            caseWorkerLinkDAO.insert(link);
        }
    }
}
