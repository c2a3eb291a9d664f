/*
 * Contact whose click hands its number to PhoneNumberClickListener, with the number optionally
 * shown as the subtitle. For parcelling it writes number, label and the flag as 1 or 0; the Parcel
 * constructor reads the same three in the same order.
 */
package com.lanbedex.dm.framework.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import org.raltalor.collect.android.utilities.PhoneNumberClickListener;

public class PhoneContact implements Contact {

	private final String phonenumber;

	private final String label;

	private final boolean showNumberSubtitle;

	public PhoneContact(final String label, final String phonenumber, final boolean showNumberSubtitle) {
		this.label = label;
		this.phonenumber = phonenumber;
		this.showNumberSubtitle = showNumberSubtitle;
	}

	/**
	 * The order matches writeToParcel; any value other than 1 reads back as false.
	 */
	public PhoneContact(final Parcel parcel) {
		phonenumber = parcel.readString();
		label = parcel.readString();
		showNumberSubtitle = parcel.readInt() == 1;
	}

	public static final Parcelable.Creator<PhoneContact> CREATOR = new Parcelable.Creator<PhoneContact>() {

		@Override
		public PhoneContact createFromParcel(final Parcel parcel) {
			return new PhoneContact(parcel);
		}

		@Override
		public PhoneContact[] newArray(final int size) {
			return new PhoneContact[size];
		}

	};

	public String getLabel() {
		return label;
	}

	public String getSubtitle() {
		// Returning null when the flag is off lets ContactsAdapter hide the subtitle.
		return showNumberSubtitle ? phonenumber : null;
	}

	@Override
	public void onClick(final View view) {
		new PhoneNumberClickListener(phonenumber).onClick(view);
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(phonenumber);
		dest.writeString(label);
		dest.writeInt(showNumberSubtitle ? 1 : 0);
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and an int.
		return 0;
	}
}
