/*
 * Parcelable pair of a field id and a label, read-only once built; the Parcel constructor must
 * read fieldID then label, matching the order writeToParcel writes them. The no-argument
 * constructor leaves both null.
 */
package com.lanbedex.dm.framework.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FormIdentityField implements Parcelable {

    private String label;
    private String fieldID;

    public FormIdentityField() {

    }

    public FormIdentityField(Parcel in) {

        fieldID = in.readString();
        label = in.readString();
    }

    /**
     * Raw Creator through which FormField's readParcelable rebuilds this type.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public FormIdentityField createFromParcel(Parcel in) {
            return new FormIdentityField(in);
        }

        @Override
        public FormIdentityField[] newArray(int size) {
            return new FormIdentityField[size];
        }
    };

    public String getFieldID() {

        return fieldID;
    }

    public String getLabel() {

        return label;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(fieldID);
        dest.writeString(label);
    }
}
