/*
 * Describes one required-document record as an ORMLite table row, holding case, client and display
 * details for a document a client must supply. Fields are private and reached through plain
 * getters and setters. Nothing validates or derives one field from another, so whatever a caller
 * sets is what gets stored. The order column drives the sort in RequiredDocumentDao.readAll. The
 * two string arrays are each stored as a serialized value rather than in a table of their own.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class RequiredDocument {

    /**
     * ORMLite fills this in when the row is inserted, and there is no setter, so a new object
     * reads 0 until it has been created in the database.
     */
    @DatabaseField(generatedId = true)
    private int internalID;

    @DatabaseField()
    private String category;

    /**
     * Kept as plain text; this class neither parses nor checks its format, and the same holds for
     * clientDateOfBirth.
     */
    @DatabaseField()
    private String dueDate;

    @DatabaseField()
    private String caseType;

    @DatabaseField()
    private String applicationType;

    @DatabaseField()
    private String caseID;

    @DatabaseField()
    private String caseReference;

    @DatabaseField()
    private String clientID;

    @DatabaseField()
    private String clientDateOfBirth;

    /**
     * Stored independently of clientDateOfBirth; nothing here computes one from the other, so the
     * two can disagree if only one is set.
     */
    @DatabaseField()
    private int clientAge;

    @DatabaseField()
    private String clientName;

    @DatabaseField()
    private String status;

    @DatabaseField()
    private boolean documentsRequired;

    @DatabaseField()
    private String note;

    /**
     * DataType.SERIALIZABLE makes ORMLite write the whole array as one serialized value in a
     * single column, so its elements cannot be queried on their own; requiredDocumentCategories is
     * stored the same way.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] documentTypes;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] requiredDocumentCategories;

    /**
     * A plain long with no foreign mapping, so ORMLite neither loads nor checks any related row
     * for it.
     */
    @DatabaseField()
    private long groupID;

    /**
     * Sort key for RequiredDocumentDao.readAll, which returns rows in ascending order of this
     * value; rows with equal values come back in no defined relative order.
     */
    @DatabaseField()
    private int order;

    /**
     * A string identifier separate from the generated internalID, set by the caller and not
     * generated or checked for uniqueness here.
     */
    @DatabaseField()
    private String requiredDocumentID;

    @DatabaseField()
    private String iconColor;

    @DatabaseField()
    private String listCustomBodyText;

    public RequiredDocument() {
        // Zero-argument constructor required by ORMlite
    }

    public int getInternalID() { return internalID; }

    public String getRequiredDocumentID() { return requiredDocumentID; }

    public String getCategory() {
        return category;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getCaseType() {
        return caseType;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public String getCaseID() {
        return caseID;
    }

    public String getCaseReference() {
        return caseReference;
    }

    public String getClientID() {
        return clientID;
    }

    public String getClientDateOfBirth() {
        return clientDateOfBirth;
    }

    public String getClientName() {
        return clientName;
    }

    public String getStatus() {
        return status;
    }

    public boolean isDocumentsRequired() {
        return documentsRequired;
    }

    public String getNote() {
        return note;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this entity's
     * in-memory value.
     */
    public String[] getDocumentTypes() {
        return documentTypes;
    }

    public int getOrder() {
        return order;
    }

    public void setRequiredDocumentID(final String requiredDocumentID) {
        this.requiredDocumentID = requiredDocumentID;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public void setDueDate(final String dueDate) {
        this.dueDate = dueDate;
    }

    public void setCaseType(final String caseType) {
        this.caseType = caseType;
    }

    public void setApplicationType(final String applicationType) {
        this.applicationType = applicationType;
    }

    public void setCaseID(final String caseID) {
        this.caseID = caseID;
    }

    public void setCaseReference(final String caseReference) {
        this.caseReference = caseReference;
    }

    public void setClientID(final String clientID) {
        this.clientID = clientID;
    }

    public void setClientDateOfBirth(final String clientDateOfBirth) {
        this.clientDateOfBirth = clientDateOfBirth;
    }

    public void setClientName(final String clientName) {
        this.clientName = clientName;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setDocumentsRequired(final boolean documentsRequired) {
        this.documentsRequired = documentsRequired;
    }

    public void setNote(final String note) {
        this.note = note;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show up
     * in this entity.
     */
    public void setDocumentTypes(final String[] documentTypes) {
        this.documentTypes = documentTypes;
    }

    public void setOrder(final int order) {
        this.order = order;
    }

    public int getClientAge() {
        return clientAge;
    }

    public void setClientAge(final int clientAge) {
        this.clientAge = clientAge;
    }

    public String[] getRequiredDocumentCategories() {
        return requiredDocumentCategories;
    }

    public void setRequiredDocumentCategories(final String[] requiredDocumentCategories) {
        this.requiredDocumentCategories = requiredDocumentCategories;
    }

    public void setGroupID(final long groupID) {
        this.groupID = groupID;
    }

    public long getGroupID() {
        return groupID;
    }

    public String getIconColor() {
        return iconColor;
    }

    public void setIconColor(final String iconColor) {
        this.iconColor = iconColor;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void setListCustomBodyText(final String listCustomBodyText) {
        this.listCustomBodyText = listCustomBodyText;
    }
}
