/*
 * Parcelable description of one identity type: its name, code, display order, validation rules and
 * whether its value is masked. It has only getters, so its values arrive through the Parcel
 * constructor, which reads order, validations, name, code and mask in the same sequence that
 * writeToParcel writes them.
 */
package com.lanbedex.dm.framework.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FormIdentityType implements Parcelable {

    /**
     * Int encoding for mask in the parcel; on reading, only TRUE gives true, and any other int
     * gives false.
     */
    private static final int TRUE = 1;
    private static final int FALSE = 0;

    private int order;
    private List<Validation> validations;
    private String name;
    private String code;
    private boolean mask;

    public FormIdentityType() {

    }

    public FormIdentityType(Parcel in) {

        order = in.readInt();

        // Allocated before readList, which fills a supplied list using Validation's class loader.
        validations = new ArrayList<>();
        in.readList(validations, Validation.class.getClassLoader());

        name = in.readString();
        code = in.readString();
        mask = in.readInt() == TRUE;
    }

    public static final Creator CREATOR = new Creator() {

        @Override
        public FormIdentityType createFromParcel(Parcel in) {
            return new FormIdentityType(in);
        }

        @Override
        public FormIdentityType[] newArray(int size) {
            return new FormIdentityType[size];
        }
    };

    public int getOrder() {

        return order;
    }

    public List<Validation> getValidations() {

        return validations;
    }

    public String getName() {

        return name;
    }

    public String getCode() {

        return code;
    }

    public boolean isMask() {
        return mask;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(order);
        dest.writeList(validations);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeInt(mask ? TRUE : FALSE);
    }
}
