/*
 * Holds one participant row stored through ORMLite, tied to its owner by the relatedID and
 * relatedType pair that setRelatable writes and getRelatable resolves through
 * ParticipantRelatableDao. Android Parcel support copies all eleven stored fields in a fixed
 * order, so an unparcelled copy keeps its database id and owner link. As a SelectablePerson it
 * returns fixed defaults for gender, age and birth date, and loads its dynamic data through
 * DynamicDataDAO inside Transaction.get. getParticipantData flattens the stored fields and that
 * dynamic data into one string map.
 */
package com.lanbedex.dm.framework.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatableDao;
import com.lanbedex.dm.framework.ui.activities.ClientMultiSelectActivity;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

@DatabaseTable
public class Participant extends LogicallyDeletable
        implements DynamicDataRelatable, Parcelable, Uploadable, ClientMultiSelectActivity.SelectablePerson {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(columnName = "sorID")
    private String sorID;

    @DatabaseField
    private String type;

    @DatabaseField
    private String localisedType;

    @DatabaseField
    private String name;

    @DatabaseField
    private String firstName;

    @DatabaseField
    private String lastName;

    /**
     * Together with relatedType this names the owning record; setRelatable stores -1 here when
     * there is no owner.
     */
    @DatabaseField(columnName = "relatedID")
    private long relatedID;

    @DatabaseField(columnName = "relatedType")
    private ParticipantRelatable.RelatedType relatedType;

    @DatabaseField
    private int order;

    @DatabaseField
    private boolean readOnly;

    public final static String FIELD_TYPE_ID = "type",
            FIELD_NAME_ID = "name",
            COLUMN_ID = "sorID",
            COLUMN_RELATED_ID = "relatedID",
            COLUMN_RELATED_TYPE = "relatedType",
            DM_PARTICIPANT_TYPE = "DMParticipantType";

    public Participant() {
        // Empty constructor needed for ORM-lite
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one method
     * must go in the same position in the other, or every later value is read into the wrong
     * field.
     */
    public Participant(final Parcel parcel) {
        this.internalID = parcel.readLong();
        this.sorID = parcel.readString();
        this.type = parcel.readString();
        this.localisedType = parcel.readString();
        this.name = parcel.readString();
        this.firstName = parcel.readString();
        this.lastName = parcel.readString();
        this.relatedID = parcel.readLong();
        // The enum travels as a Serializable and may come back null when no owner was set.
        this.relatedType = (ParticipantRelatable.RelatedType) parcel.readSerializable();
        this.order = parcel.readInt();
        this.readOnly = parcel.readInt() == 1;
    }

    public String getSorID() {
        return this.sorID;
    }

    public void setSorID(final String sorID) {
        this.sorID = sorID;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getLocalisedType() {
        return localisedType;
    }

    public void setLocalisedType(final String localisedType) {
        this.localisedType = localisedType;
    }

    @Override
    public String getName() {
        return name;
    }

    // Interface methods from SelectablePerson
    @Override
    public String getLocalisedRole() {
        return getLocalisedType();
    }

    @Override
    public Client.GENDER_TYPE getGenderType() {
        // Participant stores no gender, age or birth date, so these SelectablePerson methods
        // return fixed placeholders: UNKNOWN, -1 and null.
        return Client.GENDER_TYPE.UNKNOWN;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public List<DynamicData> getDynamicData() {
        // Each call runs a fresh query for the DynamicData rows linked to this participant;
        // nothing is cached.
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance().listByRelatable(Participant.this);
            }
        });
    }

    @Override
    public int getAge() {
        return -1;
    }

    @Override
    public String getDateOfBirth() {
        return null;
    }

    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return RelatableType.PARTICIPANT;
    }

    public void setName(final String name) {
        this.name = name;

        // A null or empty name leaves firstName and lastName as they were.
        if (!StringUtil.isNullOrEmpty(name)) {
            final String[] splitedName = name.split(" ");
            // split drops trailing empty strings, so a name of only spaces gives a zero-length
            // array and assigns neither part.
            if (splitedName.length >= 1) {
                this.firstName = splitedName[0];
            }
            // "Anna Maria Smith" gives firstName "Anna" and lastName "Smith". A single word such
            // as "Anna" sets only firstName and keeps the previous lastName.
            if (splitedName.length >= 2) {
                this.lastName = splitedName[splitedName.length - 1];
            }
        }
    }

    /**
     * A null relatable stores relatedID -1 and relatedType null rather than leaving the old link.
     */
    public void setRelatable(final ParticipantRelatable relatable) {
        if (relatable == null) {
            this.relatedID = -1;
            this.relatedType = null;
        } else {
            this.relatedID = relatable.getInternalID();
            this.relatedType = relatable.getParticipantRelatedType();
        }
    }

    /**
     * Looks up the owner from the stored id and type; nothing is held in memory between calls.
     */
    public ParticipantRelatable getRelatable() throws SQLException {
        return ParticipantRelatableDao.getInstance().getParticipantRelatable(this.relatedID, this.relatedType);
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(final int order) {
        this.order = order;
    }

    @Override
    public long getInternalID() {
        return this.internalID;
    }

    @Override
    public void setSORID(final String sorID) {
        this.sorID = sorID;
    }

    @Override
    public String getSORID() {
        return this.sorID;
    }

    @Override
    public boolean isDetailsLoaded() {
        return true;
    }

    @Override
    public void update() throws SQLException {
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(final boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(this.internalID);
        dest.writeString(this.sorID);
        dest.writeString(this.type);
        dest.writeString(this.localisedType);
        dest.writeString(this.name);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeLong(this.relatedID);
        dest.writeSerializable(this.relatedType);
        dest.writeInt(this.order);
        // The boolean is sent as 1 or 0 because the constructor decodes it with == 1.
        dest.writeInt(this.readOnly ? 1 : 0);
    }

    /**
     * Android uses this static CREATOR to rebuild Participant instances and arrays from a Parcel.
     */
    public static Parcelable.Creator<Participant> CREATOR = new Parcelable.Creator<Participant>() {
        @Override
        public Participant createFromParcel(final Parcel source) {
            return new Participant(source);
        }

        @Override
        public Participant[] newArray(final int size) {
            return new Participant[size];
        }
    };

    public HashMap<String, String> getParticipantData() {
        final HashMap<String, String> hData = new HashMap<String, String>();
        final List<DynamicData> lDyn = this.getDynamicData();

        // The fixed keys are put before the dynamic values, so they take precedence over them.
        hData.put("participantID", this.getSORID());
        hData.put("name", this.getName());
        hData.put("type", this.getType());
        hData.put("typeStr", this.getLocalisedType());
        hData.put("readOnly", String.valueOf(this.isReadOnly()));

        for (final DynamicData data : lDyn) {
            // When two values share a key, the first one put wins. A dynamic field with ID "name"
            // is skipped, as is a repeated dynamic field ID.
            if (!hData.containsKey(data.getFieldID())) {
                hData.put(data.getFieldID(), data.getValue());
            }
        }

        return hData;
    }
}
