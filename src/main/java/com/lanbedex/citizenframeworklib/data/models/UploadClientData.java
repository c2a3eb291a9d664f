/*
 * Leaf entry for one client in the upload hierarchy, rebuilt from a Parcel through CREATOR.
 * getDisplayType shows the client's name, with the age added when a date of birth is present.
 * listChildren returns a new empty list on each call. getCode returns "", and both reference
 * getters return null.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class UploadClientData implements UploadDataContainer {

    private String clientID;
    private String name;
    private String dateOfBirth;

    /**
     * Reads clientID, name, dateOfBirth in the same order writeToParcel writes them.
     */
    protected UploadClientData(Parcel in) {
        clientID = in.readString();
        name = in.readString();
        dateOfBirth = in.readString();
    }

    @Override
    public String getDisplayType(final Context context) {
        String clientDisplay;
        if (StringUtil.isNullOrEmpty(dateOfBirth)) {
            clientDisplay = name;
        } else {
            // The date must be exactly yyyy-MM-dd, such as "2010-05-20"; Joda-Time's parse throws
            // an IllegalArgumentException for any other format.
            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
            int age = DateUtil.calculateAge(LocalDate.parse(dateOfBirth, dtf).toDate());
            clientDisplay = context.getString(R.string.uploads_client_name_age_years, name, age);
        }
        return clientDisplay;
    }

    @Override
    public String getID() {
        return clientID;
    }

    @Override
    public Type getType() {
        return Type.CLIENT;
    }

    @Override
    public List<UploadClientData> listChildren() {
        return new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientID);
        dest.writeString(name);
        dest.writeString(dateOfBirth);
    }

    public static final Parcelable.Creator<UploadClientData> CREATOR = new Parcelable.Creator<UploadClientData>() {
        @Override
        public UploadClientData createFromParcel(Parcel in) {
            return new UploadClientData(in);
        }

        @Override
        public UploadClientData[] newArray(int size) {
            return new UploadClientData[size];
        }
    };

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getClientName() {
        return name;
    }

    @Override
    public String getCode() {
        return "";
    }

    @Override
    public String getUploadListReference() { return null; }

    @Override
    public String getDisplayReference(final Context context) { return null; }
}
