/*
 * Describes one profile item row for ORMLite: its required ID and title, an optional summary,
 * field and value text, an edit flag, and the titles and texts of the confirmation and
 * update-complete alerts. The class only stores and returns values through its getters and
 * setters; it has no logic of its own, and ProfileDao reads the rows as a whole.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Profile {

    /**
     * Assigned by the database when the row is created; there is no setter, so only ORMLite writes
     * it.
     */
    @DatabaseField(generatedId = true)
    private int internalProfileID;

    /**
     * Together with title, one of the two columns declared non-null, so a Profile needs both set
     * before it is created.
     */
    @DatabaseField(canBeNull = false)
    private String profileItemID;

    @DatabaseField(canBeNull = true)
    private String dynamicDataID;

    @DatabaseField(canBeNull = false)
    private String title;

    @DatabaseField(canBeNull = true)
    private String summary;

    /**
     * Stored as a single string; this class does not interpret any structure inside it.
     */
    @DatabaseField(canBeNull = true)
    private String fields;

    /**
     * The field keeps its "is" prefix, so the column ORMLite derives is named isEditEnabled, while
     * the accessors are isEditEnabled and setEditEnabled.
     */
    @DatabaseField(canBeNull = true)
    private boolean isEditEnabled;

    /**
     * The confirmation and update-complete alert titles and texts are optional and stay null
     * unless set.
     */
    @DatabaseField(canBeNull = true)
    private String confirmationAlertTitle;

    @DatabaseField(canBeNull = true)
    private String confirmationAlertText;

    @DatabaseField(canBeNull = true)
    private String updateCompleteAlertTitle;

    @DatabaseField(canBeNull = true)
    private String updateCompleteAlertText;

    @DatabaseField(canBeNull = true)
    private String updateInstructions;

    /**
     * As a primitive, this flag defaults to false when never set, like isEditEnabled.
     */
    @DatabaseField(canBeNull = true)
    private boolean dataRefreshInd;

    /**
     * Like fields, held as one unparsed string.
     */
    @DatabaseField(canBeNull = true)
    private String values;

    public String getDynamicDataID() {
        return dynamicDataID;
    }

    public void setDynamicDataID(final String dynamicDataID) {
        this.dynamicDataID = dynamicDataID;
    }

    public String getProfileItemID() {
        return profileItemID;
    }

    public void setProfileItemID(String profileItemID) {
        this.profileItemID = profileItemID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFields() {
        return fields;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public int getInternalProfileID() {
        return internalProfileID;
    }

    public boolean isEditEnabled() {
        return isEditEnabled;
    }

    public void setEditEnabled(boolean isEditEnabled) {
        this.isEditEnabled = isEditEnabled;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getConfirmationAlertTitle() {
        return confirmationAlertTitle;
    }

    public void setConfirmationAlertTitle(String confirmationAlertTitle) {
        this.confirmationAlertTitle = confirmationAlertTitle;
    }

    public String getConfirmationAlertText() {
        return confirmationAlertText;
    }

    public void setConfirmationAlertText(String confirmationAlertText) {
        this.confirmationAlertText = confirmationAlertText;
    }

    public String getUpdateCompleteAlertTitle() {
        return updateCompleteAlertTitle;
    }

    public void setUpdateCompleteAlertTitle(String updateCompleteAlertTitle) {
        this.updateCompleteAlertTitle = updateCompleteAlertTitle;
    }

    public String getUpdateCompleteAlertText() {
        return updateCompleteAlertText;
    }

    public void setUpdateCompleteAlertText(String updateCompleteAlertText) {
        this.updateCompleteAlertText = updateCompleteAlertText;
    }

    public String getUpdateInstructions() {
        return updateInstructions;
    }

    public void setUpdateInstructions(String updateInstructions) {
        this.updateInstructions = updateInstructions;
    }

    public boolean isDataRefreshInd() {
        return dataRefreshInd;
    }

    public void setDataRefreshInd(boolean dataRefreshInd) {
        this.dataRefreshInd = dataRefreshInd;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

}
