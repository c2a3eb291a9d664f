/*
 * Parcelable entry for an application in the upload hierarchy, holding the application's clients
 * as children. getType reports APPLICATION and listChildren returns the client list. The two
 * display getters depend on whether a type code is present. The only constructor reads from a
 * Parcel, so CREATOR is how instances are rebuilt, and writeToParcel must keep the same field
 * order.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

public class UploadApplicationData implements UploadDataContainer {

    private String applicationID;
    private String reference;
    private String type;
    private String otherPartyName;
    private List<UploadClientData> clients;

    /**
     * The read order is applicationID, reference, type, clients, otherPartyName, and it must match
     * writeToParcel exactly or the fields shift.
     */
    protected UploadApplicationData(Parcel in) {
        applicationID = in.readString();
        reference = in.readString();
        type = in.readString();
        // Clients are rebuilt with UploadClientData's CREATOR, matching the writeTypedList call on
        // the write side.
        clients = in.createTypedArrayList(UploadClientData.CREATOR);
        otherPartyName = in.readString();
    }

    @Override
    public String getDisplayType(final Context context) {
        String displayType;
        if (StringUtil.isNullOrEmpty(type)) {
            displayType = reference;
        } else {
            displayType = CodeLookupCollection.getInstance().get("DMApplicationType", type).getValue();
        }
        return displayType;
    }

    @Override
    public String getID() {
        return applicationID;
    }

    @Override
    public Type getType() {
        return Type.APPLICATION;
    }

    @Override
    public String getUploadListReference() {
        return reference;
    }

    @Override
    public String getDisplayReference(final Context context) {
        String displayReference;
        if (StringUtil.isNullOrEmpty(type)) {
            displayReference = otherPartyName;
        } else
            displayReference = reference;
        return displayReference;
    }

    @Override
    public String getCode() {
        return type;
    }

    @Override
    public List<? extends UploadClientData> listChildren() {
        return clients;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor; a change on one side needs the same
        // change on the other.
        dest.writeString(applicationID);
        dest.writeString(reference);
        dest.writeString(type);
        dest.writeTypedList(clients);
        dest.writeString(otherPartyName);
    }

    public static final Parcelable.Creator<UploadApplicationData> CREATOR = new Parcelable.Creator<UploadApplicationData>() {
        @Override
        public UploadApplicationData createFromParcel(Parcel in) {
            return new UploadApplicationData(in);
        }

        @Override
        public UploadApplicationData[] newArray(int size) {
            return new UploadApplicationData[size];
        }
    };
}
