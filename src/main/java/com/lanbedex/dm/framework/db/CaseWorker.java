/*
 * Stores one worker row for ORMLite: name, username, contact numbers, email, comments and a
 * from/to date pair kept as strings. A row may hang off a CaseSummary through the foreign field.
 * Equality and hashing rest on the username alone, so sets of workers collapse rows that share a
 * username whatever their internal IDs.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

/**
 * A worker (case worker, placement worker or designee) with their contact details. Workers are
 * unique by username; CaseWorkerLink rows tie them to cases, investigations and clients.
 */
@DatabaseTable
public class CaseWorker {

    /**
     * ORMLite assigns this on insert; it stays 0 on an instance that has not yet been created in
     * the table.
     */
    @DatabaseField(columnName = "internalID", generatedId = true)
    private long internalID;

    @DatabaseField(columnName = "userName")
    private String userName;

    @DatabaseField(columnName = "fullName")
    private String fullName;

    @DatabaseField(columnName = "emailAddress")
    private String emailAddress;

    @DatabaseField(columnName = "mobilePhoneNumber")
    private String mobilePhoneNumber;

    @DatabaseField(columnName = "landlinePhoneNumber")
    private String landlinePhoneNumber;

    /**
     * Both dates are stored and returned as plain strings; nothing here parses or checks them.
     */
    @DatabaseField(columnName = "fromDate")
    private String fromDate;

    @DatabaseField(columnName = "toDate")
    private String toDate;

    @DatabaseField(columnName = "comments")
    private String comments;

    /**
     * Filled by ORMLite for workers listed on a case summary; CaseSummary reads them through its
     * foreign collection.
     */
    @DatabaseField(foreign = true)
    private CaseSummary caseSummary;

    /**
     * No-arg constructor used by ORMLite to build instances when reading rows.
     */
    public CaseWorker() {
    }

    public long getInternalID() {
        return internalID;
    }

    public String getComments() {
        return comments;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(final String fullName) {
        this.fullName = fullName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(final String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(final String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getLandlinePhoneNumber() {
        return landlinePhoneNumber;
    }

    public void setLandlinePhoneNumber(final String landlinePhoneNumber) {
        this.landlinePhoneNumber = landlinePhoneNumber;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(final String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(final String toDate) {
        this.toDate = toDate;
    }

    /**
     * Two workers are the same when they have the same username, so a worker read twice through
     * different links counts once.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CaseWorker)) {
            return false;
        }
        // The internal ID is ignored, so rows 5 and 9 that both have username "worker1" count as
        // one. Objects.equals treats two null usernames as equal, so two workers with no username
        // also match each other.
        return Objects.equals(userName, ((CaseWorker) o).userName);
    }

    @Override
    public int hashCode() {
        // Hashes the username only, matching equals; a null username hashes to 0.
        return Objects.hashCode(userName);
    }
}
