package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * DATABASE TABLE MAPPED RELATIONSHIP
 */
@DatabaseTable
public class Relationship extends LogicallyDeletable implements Uploadable {

    /**
     * Must match the columnName on relationshipID; RelationshipDao.readBySorID queries by this
     * constant.
     */
    public static final String COLUMN_NAME_RELATIONSHIP_SOR_ID = "relationshipID";

    /**
     *  The Auto Incremented Internal ID for relationships.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     *  The Relationship ID.
     */
    @DatabaseField(columnName = COLUMN_NAME_RELATIONSHIP_SOR_ID)
    private String relationshipID;

    /**
     *  The Relationship Type associated with the Relationship.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private RelationshipType relationshipType;

    /**
     *  The name of the related Client.
     */
    @DatabaseField
    private String relatedClientName;

    /**
     *  The first name of the related Client.
     */
    @DatabaseField
    private String firstName;

    /**
     *  The last name of the related Client.
     */
    @DatabaseField
    private String lastName;

    /**
     *  The Client associated to this Relationship.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Client client;

    /**
     *  The related Client associated to this Relationship.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Client relatedClient;

    /**
     * Used to make the Relationship read only.
     */
    @DatabaseField
    private boolean readOnly;

    /**
     *  The order of this Relationship amongst the Client's Relationships list.
     */
    @DatabaseField
    private int order;

    /**
     * Return the Auto Incremented Internal ID for relationships.
     *
     * @return the Auto Incremented Internal ID for relationships.
     */
    @Override
    public  long getInternalID() {
        return internalID;
    }

    /**
     * Writes the same field as setRelationshipID, so the SOR ID and the relationship ID are always
     * one value.
     */
    @Override
    public void setSORID(final String sorID) {
        this.relationshipID = sorID;
    }

    @Override
    public  String getSORID() {
        return relationshipID;
    }

    public String getRelationshipID() {
        return relationshipID;
    }

    /**
     * When the foreign type is unset, the whole row is refreshed through the DAO inside a
     * transaction. Refresh reloads every column of this row, so other in-memory values are
     * replaced as well. Returns null if the row still has no type.
     */
    public RelationshipType getRelationshipType() {
        if (relationshipType == null) {
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    RelationshipDao.getInstance().refresh(Relationship.this);
                }
            });
        }
        return relationshipType;
    }

    public String getRelatedClientName() {
        return relatedClientName;
    }

    public void setRelationshipID(final String relationshipID) {
        this.relationshipID = relationshipID;
    }

    public void setRelationshipType(final RelationshipType relationshipType) {
        this.relationshipType = relationshipType;
    }

    /**
     * Also splits the name on single spaces to fill firstName and lastName. "Ann Lee" gives "Ann"
     * and "Lee". "Ann Mary Lee" gives "Ann" and "Mary", and the third part is dropped. A one-word
     * name leaves lastName at its previous value. A null name throws before any split field is
     * set, but after relatedClientName has been assigned.
     */
    public void setRelatedClientName(final String relatedClientName) {
        this.relatedClientName = relatedClientName;
        String[] s = relatedClientName.split(" ");
        if (s.length >= 1) {
            this.firstName = s[0];
        }
        if (s.length >= 2) {
            this.lastName = s[1];
        }
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(final boolean readOnly) {
        this.readOnly = readOnly;
    }

    public Client getClient() throws SQLException {
        return client;
    }

    public void setClient(final Client client) {
        this.client = client;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Client getRelatedClient() {
        return relatedClient;
    }

    public void setRelatedClient(final Client relatedClient) {
        this.relatedClient = relatedClient;
    }

    public void setOrder(final int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }
}
