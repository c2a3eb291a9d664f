/*
 * Maps one row per application through ORMLite: every column except the generated key may be null,
 * and the getters and setters pass values through untouched, so no parsing or validation happens
 * here.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite entity for one application of the user. Dates are kept as the ISO strings the server
 * sends; ApplicationData parses them when read.
 */
@DatabaseTable
public class Application {

    /**
     * ORMLite assigns the key on insert; it has no accessor here, and new objects hold 0 until
     * then.
     */
    @DatabaseField(generatedId = true)
    private int internalApplicationID;

    @DatabaseField(canBeNull = true)
    private String status;
    @DatabaseField(canBeNull = true)
    private String type;
    /**
     * Kept as text, so queries compare these dates as strings rather than as dates.
     */
    @DatabaseField(canBeNull = true)
    private String dateLastAccessed;
    @DatabaseField(canBeNull = true)
    private String dueDate;
    @DatabaseField(canBeNull = true)
    private String dateSubmitted;
    @DatabaseField(canBeNull = true)
    private String reference;
    /**
     * Stored as an opaque string; nothing here reads its contents.
     */
    @DatabaseField(canBeNull = true)
    private String customData;
    /**
     * The custom links as a JSON string.
     */
    @DatabaseField(canBeNull = true)
    private String customURLLinks;

    public String getStatus() {
        return status;
    }

    /**
     * Setters only change the object; the row changes when the object is saved through a DAO.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDateLastAccessed() {
        return dateLastAccessed;
    }

    public void setDateLastAccessed(String dateLastAccessed) {
        this.dateLastAccessed = dateLastAccessed;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getDateSubmitted() {
        return dateSubmitted;
    }

    public void setDateSubmitted(String dateSubmitted) {
        this.dateSubmitted = dateSubmitted;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    /**
     * Returns the raw JSON text; decoding is left to the caller.
     */
    public String getCustomURLLinks() {
        return customURLLinks;
    }

    public void setCustomURLLinks(String customURLLinks) {
        this.customURLLinks = customURLLinks;
    }
}
