/*
 * Carries three int values (image, heading text and body text) and lets them travel between
 * Android components inside a Parcel. The parcel constructor must read the ints in the same order
 * that writeToParcel writes them: image, heading, body. Swapping the order on either side would
 * silently mix up the fields, because all three have the same type.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class WalkthroughData implements Parcelable {

	private int image;
	private int headingText;
	private int bodyText;

	/**
	 * Parcelable requires this static CREATOR; the system uses it to rebuild instances through the
	 * parcel constructor and to allocate typed arrays.
	 */
	public static final Parcelable.Creator<WalkthroughData> CREATOR = new Parcelable.Creator<WalkthroughData>() {
		@Override
		public WalkthroughData createFromParcel(final Parcel source) {
			return new WalkthroughData(source);
		}

		@Override
		public WalkthroughData[] newArray(final int size) {
			return new WalkthroughData[size];
		}
	};

	public WalkthroughData() {
	}

	public WalkthroughData(final Parcel source) {
		this.image = source.readInt();
		this.headingText = source.readInt();
		this.bodyText = source.readInt();
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only plain ints and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(image);
		dest.writeInt(headingText);
		dest.writeInt(bodyText);
	}

	public int getImage() {
		return image;
	}

	public void setImage(final int image) {
		this.image = image;
	}

	public int getHeadingText() {
		return headingText;
	}

	public void setHeadingText(final int headingText) {
		this.headingText = headingText;
	}

	public int getBodyText() {
		return bodyText;
	}

	public void setBodyText(final int bodyText) {
		this.bodyText = bodyText;
	}

}
