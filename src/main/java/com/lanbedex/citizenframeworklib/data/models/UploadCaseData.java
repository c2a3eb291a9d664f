/*
 * Parcelable entry for a case in the upload hierarchy, holding the case's clients as children.
 * getType reports CASE and listChildren returns the client list. The two display getters depend on
 * whether a case type code is present. The only constructor reads from a Parcel, so CREATOR is how
 * instances are rebuilt, and writeToParcel must keep the same field order.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

public class UploadCaseData implements UploadDataContainer {

    private String caseID;
    private String caseType;
    private String otherPartyName;
    private String reference;
    private List<UploadClientData> clients;

    /**
     * The read order is reference, caseType, caseID, clients, otherPartyName. This differs from
     * the declaration order and from UploadApplicationData, and it must match writeToParcel.
     */
    protected UploadCaseData(Parcel in) {
        reference = in.readString();
        caseType = in.readString();
        caseID = in.readString();
        clients = in.createTypedArrayList(UploadClientData.CREATOR);
        otherPartyName = in.readString();
    }

    @Override
    public String getDisplayType(final Context context) {
        String displayType;
        if (StringUtil.isNullOrEmpty(caseType)) {
            displayType = reference;
        } else {
            displayType = CodeLookupCollection.getInstance().get("DMCaseType", caseType).getValue();
        }
        return displayType;
    }

    @Override
    public String getID() {
        return caseID;
    }

    @Override
    public Type getType() {
        return Type.CASE;
    }

    @Override
    public String getUploadListReference() {
        return reference;
    }

    @Override
    public String getDisplayReference(final Context context) {
        String displayReference;
        if (StringUtil.isNullOrEmpty(caseType)) {
            displayReference = otherPartyName;
        } else {
            displayReference = reference;
        }
        return displayReference;
    }

    @Override
    public String getCode() {
        return caseType;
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
        // Mirrors the Parcel constructor field by field; both sides must change together.
        dest.writeString(reference);
        dest.writeString(caseType);
        dest.writeString(caseID);
        dest.writeTypedList(clients);
        dest.writeString(otherPartyName);
    }

    public static final Parcelable.Creator<UploadCaseData> CREATOR = new Parcelable.Creator<UploadCaseData>() {
        @Override
        public UploadCaseData createFromParcel(Parcel in) {
            return new UploadCaseData(in);
        }

        @Override
        public UploadCaseData[] newArray(int size) {
            return new UploadCaseData[size];
        }
    };
}
