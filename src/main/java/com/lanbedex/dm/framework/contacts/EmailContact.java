/*
 * Contact that starts email for one address through EmailClickListener, optionally showing the
 * address as the subtitle. It is parcelable: writeToParcel writes address, label, then the flag as
 * 1 or 0, and the parcel constructor reads them back in that order.
 */
package com.lanbedex.dm.framework.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.lanbedex.dm.framework.listeners.EmailClickListener;

public class EmailContact implements Contact {

	private final String emailAddress;

	private final String label;

	private final boolean showEmailSubtitle;

	public EmailContact(final String label, final String emailAddress, final boolean showEmailSubtitle) {
		this.label = label;
		this.emailAddress = emailAddress;
		this.showEmailSubtitle = showEmailSubtitle;
	}

	/**
	 * Reads must follow writeToParcel's order exactly; swapping the first two would put the
	 * address in the label.
	 */
	public EmailContact(final Parcel parcel) {
		emailAddress = parcel.readString();
		label = parcel.readString();
		showEmailSubtitle = parcel.readInt() == 1;
	}

	public static final Parcelable.Creator<EmailContact> CREATOR = new Parcelable.Creator<EmailContact>() {

		@Override
		public EmailContact createFromParcel(final Parcel parcel) {
			return new EmailContact(parcel);
		}

		@Override
		public EmailContact[] newArray(final int size) {
			return new EmailContact[size];
		}

	};

	public String getLabel() {
		return label;
	}

	public String getSubtitle() {
		// A null subtitle makes ContactsAdapter hide the subtitle line.
		return showEmailSubtitle ? emailAddress : null;
	}

	@Override
	public void onClick(final View view) {
		new EmailClickListener(emailAddress).onClick(view);
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(emailAddress);
		dest.writeString(label);
		dest.writeInt(showEmailSubtitle ? 1 : 0);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written to the parcel.
		return 0;
	}

}
