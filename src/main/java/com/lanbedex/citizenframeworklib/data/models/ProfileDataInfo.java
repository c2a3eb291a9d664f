/*
 * Holds one profile entry's values: its dynamic data ID, a summary string, and a map from field ID
 * to value. Instances are built empty, from a Parcel, from a Profile row, or by Gson from the
 * "data" key of server JSON. All fields are final, but the map returned by getValues can still be
 * changed by callers.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanbedex.citizenframeworklib.data.db.Profile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Value object corresponding to the data object for a profile object returned by the citizen
 * profile service.
 */
public class ProfileDataInfo implements Parcelable {

	private final String dynamicDataID;

	private final String summary;

	private final HashMap<String, String> values;

	/**
	 * Gives null IDs and an empty map; ProfileData.getData uses this as its fallback.
	 */
	public ProfileDataInfo() {
		dynamicDataID = null;
		summary = null;
		values = new HashMap<>();
	}

	public String getDynamicDataID() {
		return dynamicDataID;
	}

	public String getSummary() {
		return summary;
	}

	public HashMap<String, String> getValues() {
		return values;
	}

	/////////////////////////////////////////////////////////////////////////////
	// Parcelable Functions
	/////////////////////////////////////////////////////////////////////////////

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(dynamicDataID);
		dest.writeString(summary);
		// Paired with readHashMap in the Parcel constructor; the order is ID, summary, then map.
		dest.writeMap(values);
	}

	public ProfileDataInfo(Parcel in) {

		dynamicDataID = in.readString();
		summary = in.readString();
		// Gives an untyped HashMap, which is assigned to the String-keyed field without a check.
		values = in.readHashMap(getClass().getClassLoader());

	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public ProfileDataInfo createFromParcel(Parcel in) {
			return new ProfileDataInfo(in);
		}

		@Override
		public ProfileDataInfo[] newArray(int size) {
			return new ProfileDataInfo[size];
		}

	};

	public ProfileDataInfo(Profile profile) {
		dynamicDataID = profile.getDynamicDataID();
		summary = profile.getSummary();

		Type valuesType = new TypeToken<HashMap<String, String>>() {}.getType();
		Gson gson = new Gson();
		// Parses the JSON object text that ProfileData.assignDetailsToDBObject stores in the
		// values column.
		values = gson.fromJson(profile.getValues(), valuesType);
	}

}
