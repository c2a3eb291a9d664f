/*
 * Maps a relationship-type row through ORMLite and lets it travel between Android components as a
 * Parcelable. The male and female fields hold references to other relationship types;
 * RelationshipDao.readCorrespondingRelationship reads them through
 * RelationshipTypeDao.readByReference and picks one by the client's gender to find the inverse
 * relationship. writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.lanbedex.dm.framework.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * DATABASE TABLE MAPPED RELATIONSHIP TYPE
 */
@DatabaseTable
public class RelationshipType implements Parcelable {

    /**
     * Shared with RelationshipTypeDao.readByReference, which queries on this column name, so both
     * sides change together.
     */
    public static final String
            COLUMN_NAME_REFERENCE = "reference";

    /**
     *  The Auto Incremented Internal ID for relationship types.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     *  The reference of the relationship type.
     */
    @DatabaseField(columnName = COLUMN_NAME_REFERENCE)
    private String reference;

    /**
     *  The name of the relationship type.
     */
    @DatabaseField
    private String name;

    /**
     *  The relationship reference for when the client is male.
     */
    @DatabaseField
    private String male;

    /**
     *  The relationship reference for when the client is female.
     */
    @DatabaseField
    private String female;

    public String getName() {
        return name;
    }

    /**
     * True unless both male and female are null or empty; for example, male set and female null
     * gives true.
     */
    public boolean isLocalCorrespondingRelationshipsEnabled() {
        return !StringUtil.isNullOrEmpty(male) || !StringUtil.isNullOrEmpty(female);
    }

    public String getReference() {
        return reference;
    }
    public String getMale() {
        return male;
    }
    public String getFemale() {
        return female;
    }

    public long getInternalID() {
        return internalID;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order internalID, reference, name, male, female must match the reads in the Parcel
        // constructor, or values land in the wrong fields.
        dest.writeLong(this.internalID);
        dest.writeString(this.reference);
        dest.writeString(this.name);
        dest.writeString(this.male);
        dest.writeString(this.female);
    }

    /**
     * The no-argument constructor lets ORMLite build instances when reading rows.
     */
    public RelationshipType() {
    }

    protected RelationshipType(Parcel in) {
        this.internalID = in.readLong();
        this.reference = in.readString();
        this.name = in.readString();
        this.male = in.readString();
        this.female = in.readString();
    }

    /**
     * Android finds this static CREATOR to rebuild instances from a Parcel and to size arrays of
     * them.
     */
    public static final Creator<RelationshipType> CREATOR = new Creator<RelationshipType>() {
        @Override
        public RelationshipType createFromParcel(Parcel source) {
            return new RelationshipType(source);
        }

        @Override
        public RelationshipType[] newArray(int size) {
            return new RelationshipType[size];
        }
    };
}
