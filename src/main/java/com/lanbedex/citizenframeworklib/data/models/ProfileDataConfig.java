/*
 * Holds the settings that describe how one profile entry is shown and edited: titles, alert texts,
 * instructions, flags, form fields, validations and the item ID. Instances come from Gson, which
 * matches JSON keys to the field names; from a Profile row; or from a Parcel. In the Parcel form,
 * booleans are written as ints and the two lists are written as JSON strings. writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanbedex.citizenframeworklib.data.db.Profile;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Value object corresponding to the configurable data from a profile object returned by the citizen
 * profile service.
 */
public class ProfileDataConfig implements Parcelable {

	private String title;
	private String confirmationAlertTitle;
	private String confirmationAlertText;
	private String completionAlertTitle;
	private String completionAlertText;
	private String updateInstructions;
	/**
	 * Exposed as isDataRefreshInd and copied from the row's data refresh flag.
	 */
	private boolean refreshOnUpdate;
	private List<FormField> fields;
	/**
	 * Filled only by Gson or from a Parcel; the Profile constructor leaves it null.
	 */
	private List<Validation> validations;
	private String profileItemID;
	private boolean editable;

	public ProfileDataConfig() {
	}

	public String getTitle() {
		return title;
	}

	public String getConfirmationAlertTitle() {
		return confirmationAlertTitle;
	}

	public String getConfirmationAlertText() {
		return confirmationAlertText;
	}

	/**
	 * The completion fields back the "update complete" accessors that ProfileData uses.
	 */
	public String getUpdateCompleteAlertTitle() {
		return completionAlertTitle;
	}

	public String getUpdateCompleteAlertBody() {
		return completionAlertText;
	}

	public String getUpdateInstructions() {
		return updateInstructions;
	}

	public boolean isEditableInd() {
		return editable;
	}

	public boolean isDataRefreshInd() {
		return refreshOnUpdate;
	}

	public List<FormField> getFields() {
		return fields;
	}

	public String getProfileItemID() { return profileItemID; }

	/////////////////////////////////////////////////////////////////////////////
	// Parcelable Functions
	/////////////////////////////////////////////////////////////////////////////

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any field added here must be read at the same position in ProfileDataConfig(Parcel), or
		// every later value will be read into the wrong field.
		dest.writeString(title);
		dest.writeString(confirmationAlertTitle);
		dest.writeString(confirmationAlertText);
		dest.writeString(completionAlertTitle);
		dest.writeString(completionAlertText);
		dest.writeString(updateInstructions);
		// Each boolean is written as 1 or 0 and read back as readInt() == 1.
		dest.writeInt(refreshOnUpdate ? 1 : 0);
		dest.writeInt(editable ? 1 : 0);
		dest.writeString(profileItemID);
		Gson gson = new Gson();
		// The lists travel as JSON text, so FormField and Validation need no Parcelable support.
		dest.writeString(gson.toJson(fields));
		dest.writeString(gson.toJson(validations));
	}

	public ProfileDataConfig(Parcel in) {

		title = in.readString();
		confirmationAlertTitle = in.readString();
		confirmationAlertText = in.readString();
		completionAlertTitle = in.readString();
		completionAlertText = in.readString();
		updateInstructions = in.readString();
		refreshOnUpdate = in.readInt() == 1;
		editable = in.readInt() == 1;
		profileItemID = in.readString();
		Gson gson = new Gson();
		// The anonymous TypeToken keeps the generic element type, so Gson builds FormField objects
		// rather than plain maps.
		fields = gson.fromJson(in.readString(), new TypeToken<List<FormField>>() {}.getType());
		validations = gson.fromJson(in.readString(), new TypeToken<List<Validation>>() {}.getType());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public ProfileDataConfig createFromParcel(Parcel in) {
			return new ProfileDataConfig(in);
		}

		@Override
		public ProfileDataConfig[] newArray(int size) {
			return new ProfileDataConfig[size];
		}

	};

	public List<Validation> getValidations() {
		// Falls back to a new empty list when validations is null, for example after the Profile
		// constructor, so callers can iterate without a null check.
		return validations != null ? validations : new ArrayList<>();
	}

	/**
	 * Copies the scalar columns one by one. validations is not set here, so getValidations returns
	 * an empty list for configs built from the database.
	 */
	public ProfileDataConfig(Profile profile) {

		title = profile.getTitle();
		confirmationAlertTitle = profile.getConfirmationAlertTitle();
		confirmationAlertText = profile.getConfirmationAlertText();
		completionAlertTitle = profile.getUpdateCompleteAlertTitle();
		completionAlertText = profile.getUpdateCompleteAlertText();
		updateInstructions = profile.getUpdateInstructions();
		editable = profile.isEditEnabled();
		refreshOnUpdate = profile.isDataRefreshInd();

		Type fieldsType = new TypeToken<List<FormField>>() {}.getType();
		Gson gson = new Gson();
		// Parses the JSON list text that ProfileData.assignDetailsToDBObject wrote into the fields
		// column.
		fields = gson.fromJson(profile.getFields(), fieldsType);
		profileItemID = profile.getProfileItemID();

	}

}
