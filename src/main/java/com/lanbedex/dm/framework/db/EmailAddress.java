/*
 * Holds one email address, with its description, display order and read-only flag, tied to an
 * owning record by that record's local ID and type. The server-side ID lives in emailID, which
 * setSORID and getSORID also read and write, so setEmailID and setSORID set the same field.
 * Records are logically deletable through the parent class, and EmailAddressDao queries these
 * columns by the names given here.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.EmailAddressRelatable;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * This class represents an email address that is related
 * to an {@link EmailAddressRelatable}.
 */
@DatabaseTable
public class EmailAddress extends LogicallyDeletable implements Uploadable {
    /**
     * Database ID: emailAddressID
     */
    @DatabaseField(columnName = "emailAddressID")
    private String emailID;

    /**
     * Generated on insert; since no columnName is given, the column takes the field name,
     * internalID.
     */
    @DatabaseField(generatedId=true)
    private long internalID;

    /**
     * Database ID: address
     */
    @DatabaseField(columnName = "address")
    private String emailAddress;

    /**
     * Database ID: description
     */
    @DatabaseField(columnName = "description")
    private String description;

    /**
     * Database ID: relatedType
     */
    @DatabaseField(columnName = "relatedType")
    private EmailAddressRelatable.RelatableType relatableType;

    /**
     * Database ID: relatedID
     */
    @DatabaseField(columnName = "relatedID")
    private long relatedID;

    /**
     * Database ID: readOnly
     */
    @DatabaseField(columnName = "readOnly")
    private boolean readOnly;

    /**
     * No columnName is given, so the column is named order after the field.
     */
    @DatabaseField
    private int order;


    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public String getEmailID() {
        return emailID;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Copies the owner's local internal ID and type. Unlike DynamicScreenItem, no server ID of the
     * owner is kept, so lookups go through the local ID.
     */
    public void setRelatable(EmailAddressRelatable emailAddressRelatable) {
        this.relatedID = emailAddressRelatable.getInternalID();
        this.relatableType = emailAddressRelatable.getEmailRelatableType();
    }

    @Override
    public long getInternalID() {
        return internalID;
    }

    @Override
    public void setSORID(String sorID) {
        this.emailID = sorID;
    }

    @Override
    public String getSORID() {
        return emailID;
    }

    public long getRelatedID() {
        return relatedID;
    }

    public EmailAddressRelatable.RelatableType getRelatableType() {
        return relatableType;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }
}
