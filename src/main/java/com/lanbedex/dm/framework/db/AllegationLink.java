package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.AllegationRelatable;
import com.lanbedex.dm.framework.db.relatables.AllegationRelatableDao;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;

/**
 * <p>
 * Associates an <code>Allegation</code> with another object.
 * </p>
 * <p>
 * In this sense, a <code>AllegationLink</code> is the relational entity in the
 * many-to-many relationship between <code>Allegations</code> and
 * <code>AllegationRelatable</code> objects.
 * </p>
 */
public class AllegationLink {
    /**
     * Column names used by AllegationLinkDao queries. The fields declare no columnName, so these
     * strings must stay equal to the field names below.
     */
    public static final String COLUMN_NAME_IS_INVESTIGATION_MEMBER = "isMember";
    public static final String COLUMN_NAME_RELATABLE_ID = "relatableID";
    public static final String COLUMN_NAME_RELATABLE_TYPE = "relatableType";

    @DatabaseField(generatedId = true)
    private long internalID;
    /**
     * Foreign field: a loaded link holds only the allegation's ID here until it is refreshed.
     */
    @DatabaseField(foreign = true)
    private Allegation allegation;
    /**
     * relatableID and relatableType together identify the other side of the link. They are
     * resolved by AllegationRelatableDao rather than stored as a foreign key, so an ID alone is
     * not unique across types.
     */
    @DatabaseField(canBeNull = true)
    private long relatableID;
    @DatabaseField(canBeNull = true)
    private AllegationRelatable.RELATABLE_TYPE relatableType;
    @DatabaseField
    private boolean isCurrentAllegation;
    @DatabaseField
    private String role;
    @DatabaseField
    private String roleLocalised;

    /**
     * <p>
     * Gets the local ID (primary key) for this object.
     * </p>
     *
     * @return The local ID.
     */
    public long getInternalID() {
        return internalID;
    }

    /**
     * <p>
     * Gets the <code>Allegation</code> associated with this object.
     * </p>
     *
     * @return A <code>Allegation</code>, or <code>null</code> if one is not associated
     * with this object.
     * @throws java.sql.SQLException
     */
    public Allegation getAllegation() throws SQLException {
        // The foreign field carries only the ID after loading, so every call refreshes it, which
        // costs one query each time.
        AllegationDao.getInstance()
            .refresh(allegation);
        return allegation;
    }

    /**
     * <p>
     * Associates a <code>Allegation</code> with this object.
     * </p>
     *
     * @param allegation
     */
    public void setAllegation(Allegation allegation) {
        this.allegation = allegation;
    }

    /**
     * <p>
     * Gets the <code>AllegationRelatable</code> associated with this object.
     * </p>
     *
     * @return A <code>AllegationRelatable</code>, or null if one is not associated with
     * this object.
     * @throws SQLException
     */
    public AllegationRelatable getAllegationRelatable() throws SQLException {
        // Resolution needs both the stored ID and the stored type. A link that was never given a
        // relatable holds ID 0 and a null type.
        return AllegationRelatableDao.getInstance()
            .getAllegationRelatable(relatableID, relatableType);
    }

    /**
     * <p>
     * Associates a <code>AllegationRelatable</code> object with this object.
     * </p>
     *
     * @param allegationRelatable The object to associate.
     */
    public void setAllegationRelatable(AllegationRelatable allegationRelatable) {
        // Only the ID and type are kept, not the object, so the relatable must already have its
        // internal ID when this is called.
        this.relatableID = allegationRelatable.getInternalID();
        this.relatableType = allegationRelatable.getAllegationRelatableType();
    }

    /**
     * <p>
     * Marks a <code>AllegationLink</code> as being the current allegation or a
     * previous allegation.
     * </p>
     * <p>
     * Modifying the status of a <code>AllegationLink</code> does not
     * modify the status of other <code>AllegationLink</code> objects.
     * </p>
     *
     * @param isCurrentAllegation
     */
    public void setCurrentAllegation(boolean isCurrentAllegation) {
        // The flag belongs to this link only. Keeping a single current link per relatable is left
        // to the caller.
        this.isCurrentAllegation = isCurrentAllegation;
    }

    /**
     * <p>
     * Gets the current allegation status as indicated by this object.
     * </p>
     *
     * @return A value indicating whether this link refers to the current
     * allegation.
     * @see #setCurrentAllegation(boolean)
     */
    public boolean isCurrentAllegation() {
        return isCurrentAllegation;
    }

    /**
     * <p>
     * Gets the role of this allegation link.
     * </p>
     *
     * @return A string that identifies the role of this allegation link
     */
    public String getRole() {
        return role;
    }

    /**
     * <p>
     * Sets the role of this allegation link.
     * </p>
     *
     * @param role A string that identifies the role of this allegation link
     */
    public void setRole(String role) {
        this.role = role;
    }

    /**
     * <p>
     * Gets the role of this allegation link in a localised form.
     * </p>
     *
     * @return A string that identifies the role of this allegation link in a localised form
     */
    public String getRoleLocalised() { return roleLocalised; }

    /**
     * <p>
     * Sets the role of this allegation link in a localised form.
     * </p>
     *
     * @param roleLocalised A string that identifies the role of this allegation link in a localised form
     */
    public void setRoleLocalised(String roleLocalised) {
        this.roleLocalised = roleLocalised;
    }
}
