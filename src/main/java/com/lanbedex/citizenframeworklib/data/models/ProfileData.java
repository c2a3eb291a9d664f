/*
 * Wraps one citizen profile entry as two parts: per-user values (data, a ProfileDataInfo) and
 * display and form settings (config, a ProfileDataConfig). An instance is filled in one of three
 * ways: from a Profile database row through setDetailsFromDBObject, from server JSON by Gson
 * matching the keys "data" and "config" to the two fields, or from a Parcel.
 * assignDetailsToDBObject flattens both parts back into a Profile row and stores the values map
 * and the field list as JSON text. Most getters simply pass through to config or to getData().
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanbedex.citizenframeworklib.data.db.Profile;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class ProfileData extends BaseDMData<Profile> implements Parcelable {

	/**
	 * May be null, for example when an instance is made with the no-argument constructor or when
	 * Gson meets no "data" key, so every read goes through getData().
	 */
	private ProfileDataInfo data;

	/**
	 * Config getters dereference this field directly, so it must be set before any of them is
	 * called.
	 */
	private ProfileDataConfig config;

	public ProfileData() {
	}

	public String getDynamicDataID() {
		return getData().getDynamicDataID();
	}

	public String getTitle() {
		return config.getTitle();
	}

	public boolean isEditable() {
		return config.isEditableInd();
	}

	public String getDataString() {
		return getData().getSummary();
	}

	@Override
	protected void setDetailsFromDBObject(Profile profile) {
		// Both parts are rebuilt from the same row, replacing whatever the instance held before.
		data = new ProfileDataInfo(profile);
		config = new ProfileDataConfig(profile);
	}

	@Override
	protected void assignDetailsToDBObject(Profile destination) {

		destination.setDynamicDataID(getDynamicDataID());
		destination.setTitle(getTitle());
		destination.setEditEnabled(isEditable());

		Gson gson = new Gson();
		// Stores the map as a JSON object string, for example {"email":"x"}, which
		// ProfileDataInfo(Profile) parses back into a map.
		String strJsonValues = gson.toJson(getData().getValues());
		destination.setValues(strJsonValues);

		// ProfileDataConfig(Profile) reads this list back; validations have no Profile column, so
		// they are not stored on the row.
		String strJsonFields = gson.toJson(config.getFields());
		destination.setFields(strJsonFields);

		destination.setSummary(getDataString());

		destination.setConfirmationAlertTitle(getConfirmationAlertTitle());
		destination.setConfirmationAlertText(getConfirmationAlertText());

		destination.setUpdateCompleteAlertTitle(getUpdateCompleteAlertTitle());
		destination.setUpdateCompleteAlertText(getUpdateCompleteAlertBody());

		destination.setUpdateInstructions(getUpdateInstructions());

		destination.setDataRefreshInd(isDataRefreshInd());

		destination.setProfileItemID(getProfileItemID());

	}

	public String getConfirmationAlertTitle() {
		return config.getConfirmationAlertTitle();
	}

	public String getConfirmationAlertText() {
		return config.getConfirmationAlertText();
	}

	public String getUpdateCompleteAlertTitle() {
		return config.getUpdateCompleteAlertTitle();
	}

	public String getUpdateCompleteAlertBody() {
		return config.getUpdateCompleteAlertBody();
	}

	public String getUpdateInstructions() {
		return config.getUpdateInstructions();
	}

	public boolean isDataRefreshInd() {
		return config.isDataRefreshInd();
	}

	public List<FormField> getFields() {
		return config.getFields();
	}

	public HashMap<String, String> getValues() {
		return getData().getValues();
	}

	public String getProfileItemID() {
		return config.getProfileItemID();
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
		// Writes config before data; the Parcel constructor must read them in the same order.
		dest.writeParcelable(config, 0);
		dest.writeParcelable(data, 0);
	}

	public ProfileData(Parcel in) {

		config = in.readParcelable(getClass().getClassLoader());
		data = in.readParcelable(getClass().getClassLoader());

	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public ProfileData createFromParcel(Parcel in) {
			return new ProfileData(in);
		}

		@Override
		public ProfileData[] newArray(int size) {
			return new ProfileData[size];
		}

	};

	public List<Validation> getScreenValidations(){
		return config.getValidations();
	}

	/**
	 * The fallback is a new empty instance on each call and is never stored, so changes made to
	 * its map are not kept.
	 */
	private ProfileDataInfo getData(){
		return data != null ? data : new ProfileDataInfo();
	}

}
