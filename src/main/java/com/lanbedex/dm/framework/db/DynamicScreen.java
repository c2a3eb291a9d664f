/*
 * Holds one screen's configuration as an ORMLite row in the dynamicScreens table: display texts,
 * feature flags, and the stored fields and validations strings. DynamicScreenDao finds rows by
 * screenID using the column constant from DynamicData, which works because both tables name that
 * column screenID.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "dynamicScreens")
public class DynamicScreen {

    /**
     * Generated on insert; screens are looked up by screenID, not by this key.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * No unique constraint is declared, so several rows can share a screen ID.
     */
    @DatabaseField(columnName = "screenID")
    private String screenID;

    @DatabaseField(columnName = "createConfirmationMessage")
    private String createConfirmationMessage;

    @DatabaseField(columnName = "emptyStateMessage")
    private String emptyStateMessage;

    @DatabaseField(columnName = "listItemContent")
    private String listItemContent;

    @DatabaseField(columnName = "listItemTitle")
    private String listItemTitle;

    @DatabaseField(columnName = "listItemAncillary")
    private String listItemAncillary;

    /**
     * The boolean flags are primitives, so a row that never had them set reads back false.
     */
    @DatabaseField(columnName = "viewEnabled")
    private boolean viewEnabled;

    @DatabaseField(columnName = "viewScreenTitle")
    private String viewScreenTitle;

    @DatabaseField(columnName = "createEnabled")
    private boolean createEnabled;

    /**
     * Stored as a plain string; this class does not parse it, and neither is validations.
     */
    @DatabaseField
    private String fields;

    @DatabaseField
    private String validations;

    /**
     * From here on the columns take their names from the field names, as ORMLite does when
     * columnName is absent, so renaming these fields renames the columns.
     */
    @DatabaseField
    private boolean editEnabled;

    @DatabaseField
    private boolean deleteEnabled;

    @DatabaseField
    private String createScreenTitle;

    @DatabaseField
    private String offlineStateMessage;

    public boolean isCreateEnabled() {
        return createEnabled;
    }

    public void setCreateEnabled(boolean createEnabled) {
        this.createEnabled = createEnabled;
    }

    /**
     * Kept as a plain string here, unlike the enum types DynamicData and Document use for their
     * parents.
     */
    @DatabaseField
    private String relatedType;

    public void setScreenID(String screenID) {
        this.screenID = screenID;
    }

    public String getScreenID() {
        return screenID;
    }

    public String getCreateConfirmationMessage() {
        return createConfirmationMessage;
    }


    public String getEmptyStateMessage() {
        return emptyStateMessage;
    }

    public String getListItemContent() {
        return listItemContent;
    }

    public String getListItemTitle() {
        return listItemTitle;
    }

    public String getListItemAncillary() {
        return listItemAncillary;
    }


    public String getFields() {
        return fields;
    }

    public String getValidations() {
        return validations;
    }

    public boolean isViewEnabled() {
        return viewEnabled;
    }

    public String getViewScreenTitle() {
        return viewScreenTitle;
    }

    public void setCreateConfirmationMessage(String createConfirmationMessage) {
        this.createConfirmationMessage = createConfirmationMessage;
    }

    public void setEmptyStateMessage(String emptyStateMessage) {
        this.emptyStateMessage = emptyStateMessage;
    }

    public void setListItemContent(String listItemContent) {
        this.listItemContent = listItemContent;
    }

    public void setListItemTitle(String listItemTitle) {
        this.listItemTitle = listItemTitle;
    }

    public void setListItemAncillary(String listItemAncillary) {
        this.listItemAncillary = listItemAncillary;
    }

    public void setViewEnabled(boolean viewEnabled) {
        this.viewEnabled = viewEnabled;
    }

    public void setViewScreenTitle(String viewScreenTitle) {
        this.viewScreenTitle = viewScreenTitle;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setValidations(String validations) {
        this.validations = validations;
    }

    public boolean isEditEnabled() {
        return editEnabled;
    }

    public void setEditEnabled(boolean editEnabled) {
        this.editEnabled = editEnabled;
    }

    public boolean isDeleteEnabled() {
        return deleteEnabled;
    }

    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
    }


    public String getCreateScreenTitle() {
        return createScreenTitle;
    }

    public void setCreateScreenTitle(String createScreenTitle) {
        this.createScreenTitle = createScreenTitle;
    }

    public String getOfflineStateMessage() {
        return offlineStateMessage;
    }

    public void setOfflineStateMessage(String offlineStateMessage) {
        this.offlineStateMessage = offlineStateMessage;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }
}
