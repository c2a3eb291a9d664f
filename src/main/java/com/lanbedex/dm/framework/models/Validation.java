/*
 * Parcelable pair of a validation string and the message tied to it, carried inside the validation
 * lists of FormField and FormIdentityType.
 */
package com.lanbedex.dm.framework.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Validation implements Parcelable {

    private String validation;
    private String validationMessage;

    /**
     * The fields are never changed after construction; there are no setters.
     */
    public Validation(String validation, String validationMessage) {

        this.validation = validation;
        this.validationMessage = validationMessage;
    }

    public Validation() {
    }

    public Validation(Parcel in) {

        validation = in.readString();
        validationMessage = in.readString();
    }

    /**
     * Raw Creator the platform uses when readList rebuilds these from a parcel.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public Validation createFromParcel(Parcel in) {
            return new Validation(in);
        }

        @Override
        public Validation[] newArray(int size) {
            return new Validation[size];
        }
    };

    public String getValidation() {

        return validation;
    }

    public String getValidationMessage() {

        return validationMessage;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order must match the Parcel constructor: validation first, then its message.
        dest.writeString(validation);
        dest.writeString(validationMessage);
    }
}
