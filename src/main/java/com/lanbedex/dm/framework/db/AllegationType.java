package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DatabaseField;

/**
 * <p>
 * Represents a single allegation type.
 * </p>
 */
public class AllegationType implements Uploadable {
    /**
     * Column names for queries. They must stay equal to the field names, which declare no
     * columnName.
     */
    public static final String COLUMN_NAME_COLOUR = "colour";
    public static final String COLUMN_NAME_TEXT = "text";
    public static final String COLUMN_NAME_SOR_ID = "sorID";

    @DatabaseField(generatedId = true)
    private long internalAllegationID;

    @DatabaseField(canBeNull = true)
    private String sorID;

    @DatabaseField(canBeNull = false)
    private String text;

    @DatabaseField(canBeNull = false)
    private String allegationTypeName;

    @DatabaseField(canBeNull = false)
    private String colour;

    @DatabaseField(canBeNull = false)
    private int iconResID;

    @Override
    public long getInternalID() {
        // For Uploadable, the internal ID is the generated primary key.
        return getInternalAllegationID();
    }

    /**
     * <p>
     * Gets the internal allegation ID.
     * </p>
     *
     * @return The local (internal) ID of this object.
     */
    public long getInternalAllegationID() {
        return internalAllegationID;
    }

    /**
     * <p>
     * Sets the SOR ID for this object.
     * </p>
     *
     * @param sorID The ID.
     */
    @Override
    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    /**
     * <p>
     * Gets the SOR ID for this object.
     * </p>
     *
     * @return The SOR ID.
     */
    @Override
    public String getSORID() {
        return sorID;
    }

    /**
     * <p>
     * Gets the text of the allegation.
     * </p>
     *
     * @return The allegation text.
     */
    public String getText() {
        return text;
    }

    /**
     * <p>
     * Sets the text of the allegation.
     * </p>
     *
     * @param text
     */
    public void setText(String text) {
        this.text = text;
    }

    public String getAllegationTypeName() {
        return allegationTypeName;
    }

    public void setAllegationTypeName(String allegationTypeName) {
        this.allegationTypeName = allegationTypeName;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public int getIconResID() {
        return iconResID;
    }

    public void setIconResID(int iconResID) {
        this.iconResID = iconResID;
    }

    /**
     * Returns the same value as getSORID.
     */
    public String getSorID() {
        return sorID;
    }

    @Override
    public boolean equals(Object other) {
        // Equality depends on the SOR ID alone; an unset sorID equals only another unset sorID.
        if (!(other instanceof AllegationType)) {
            return false;
        }
        String otherSorID = ((AllegationType)other).sorID;
        return otherSorID == null ? this.sorID == null : otherSorID.equals(this.sorID);
    }

    @Override
    public int hashCode() {
        return this.sorID == null ? 0 : this.sorID.hashCode();
    }
}
