/*
 * Carries a form action's id and label through a Parcel. writeToParcel writes the id and then the
 * label, and CREATOR reads them back in that same order.
 */
package com.lanbedex.citizenframeworklib.forms

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds the id and label of a form action
 */
data class FormAction(val id: String, val label: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(label)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormAction> = object : Parcelable.Creator<FormAction> {
            override fun createFromParcel(parcel: Parcel): FormAction {
                // A null read from the parcel becomes an empty string, because both properties are
                // non-null.
                return FormAction(parcel.readString() ?: "", parcel.readString() ?: "")
            }

            override fun newArray(size: Int): Array<FormAction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
