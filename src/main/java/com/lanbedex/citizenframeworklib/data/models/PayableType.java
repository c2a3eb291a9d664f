/*
 * Groups the payable cases of one payment type together with an internal ID. It parcels the whole
 * group, cases included, and exposes the case ID when there is exactly one case.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PayableType implements Parcelable {
    private String paymentTypeID;
    private PayableCase[] cases;
    private long paymentTypeInternalID;

    public PayableType() {}

    /**
     * The order must match writeToParcel: type ID, internal ID, then the case array, which
     * createTypedArray rebuilds through PayableCase.CREATOR.
     */
    public PayableType(Parcel in) {
        this.paymentTypeID = in.readString();
        this.paymentTypeInternalID = in.readLong();
        this.cases = in.createTypedArray(PayableCase.CREATOR);
    }

    public String getPaymentTypeID() {
        return paymentTypeID;
    }

    public PayableCase[] getCases() {
        return cases;
    }

    public long getPaymentTypeInternalID() {
        return paymentTypeInternalID;
    }

    public void setPaymentTypeInternalID(long paymentTypeInternalID) {
        this.paymentTypeInternalID = paymentTypeInternalID;
    }

    public void setPayableCases(PayableCase[] cases) {
        this.cases = cases;
    }

    public String getSingleCaseID() {
        // Returns the only case's ID; a null array, an empty array or two or more cases all give
        // null, so a two-case array returns null even when both cases share an ID.
        return cases!=null && cases.length == 1 ? cases[0].getCaseID() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.paymentTypeID);
        dest.writeLong(this.paymentTypeInternalID);
        dest.writeTypedArray(this.cases, 0);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof PayableType){
            // Equality uses paymentTypeID alone; the internal ID and the cases are ignored.
            return ((PayableType) obj).paymentTypeID.equals(this.paymentTypeID);
        }
        return false;
    }

    public static Creator<PayableType> CREATOR = new Creator<PayableType>() {
        @Override
        public PayableType createFromParcel(Parcel source) {
            return new PayableType(source);
        }

        @Override
        public PayableType[] newArray(int size) {
            return new PayableType[size];
        }
    };
}
