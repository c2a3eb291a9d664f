/*
 * Carries one payable case, made up of its ID, reference, default amount and other party, and can
 * be passed between Android components as a Parcelable that is read back through CREATOR.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PayableCase implements Parcelable {
    private double defaultPaymentAmount;
    private String caseID;
    private String reference;
    private String otherPartyName;

    public PayableCase() {}

    /**
     * Reads the fields in exactly the order writeToParcel writes them: caseID, reference, amount,
     * other party name; changing one order without the other shifts every later value.
     */
    public PayableCase(Parcel in) {
        this.caseID = in.readString();
        this.reference = in.readString();
        this.defaultPaymentAmount = in.readDouble();
        this.otherPartyName = in.readString();
    }

    public String getCaseID() {
        return caseID;
    }

    public String getReference() {
        return reference;
    }

    public double getDefaultPaymentAmount(){
        return this.defaultPaymentAmount;
    }

    public String getOtherPartyName() {
        return otherPartyName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.caseID);
        dest.writeString(this.reference);
        dest.writeDouble(this.defaultPaymentAmount);
        dest.writeString(otherPartyName);
    }

    @Override
    public boolean equals(Object obj) {
        // Two cases are equal when their caseIDs match, whatever their amounts or names.
        if(obj instanceof PayableCase){
            return ((PayableCase) obj).caseID.equals(this.caseID);
        }
        return false;
    }

    public static Creator<PayableCase> CREATOR = new Creator<PayableCase>() {
        @Override
        public PayableCase createFromParcel(Parcel source) {
            return new PayableCase(source);
        }

        @Override
        public PayableCase[] newArray(int size) {
            return new PayableCase[size];
        }
    };
}
