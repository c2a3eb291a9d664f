/*
 * Describes one kind of identification number: its code, display label, a validation regex with
 * its error message, and a sort position. It converts to and from a flat JSON object that uses the
 * five KEY_ constants, so getJSONString output can be read back by parseIdentificationNumberType.
 * Parse failures are logged and reported as a null result, not thrown.
 */
package com.lanbedex.uploads.model;

import com.lanbedex.dm.framework.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentificationNumberType {

	/**
	 * These key names are shared by serialisation and parsing; changing one side only breaks the
	 * round trip.
	 */
	private static final String KEY_CODE = "code";
	private static final String KEY_LABEL = "label";
	private static final String KEY_REGEX = "regex";
	private static final String KEY_ERROR = "error";
	private static final String KEY_POSITION = "position";

	private final String code;
	private final String label;
	private final String validationRegex;
	private final String validationError;
	private final int position;

	public IdentificationNumberType(final int position, final String code, final String label,
			final String regex, final String error) {
		this.position = position;
		this.code = code;
		this.label = label;
		this.validationRegex = regex;
		this.validationError = error;
	}

	public String getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	public String getValidationRegex() {
		return validationRegex;
	}

	public String getValidationError() {
		return validationError;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * If a put fails, the error is logged and the object is returned with only the keys added up
	 * to that point.
	 */
	public String getJSONString() {
		JSONObject json = new JSONObject();
		try {
			json.put(KEY_CODE, this.code);
			json.put(KEY_LABEL, this.label);
			json.put(KEY_REGEX, this.validationRegex);
			json.put(KEY_ERROR, this.validationError);
			json.put(KEY_POSITION, this.position);
		} catch (JSONException e) {
			LogUtil.error("IdentificationType", "Error creating JSONString.", e);
		}
		return json.toString();
	}

	/**
	 * All five keys are required. If any key is missing, or position is not an integer, the
	 * JSONException is logged and null is returned, so callers must check for null. Example:
	 * {"code":"P","label":"Passport","regex":".*","error":"Bad"} without "position" yields null.
	 */
	public static IdentificationNumberType parseIdentificationNumberType(final String jsonString) {
		IdentificationNumberType idType = null;
		try {
			JSONObject json = new JSONObject(jsonString);
			final String code = json.getString(KEY_CODE);
			final String label = json.getString(KEY_LABEL);
			final String validationRegex = json.getString(KEY_REGEX);
			final String validationError = json.getString(KEY_ERROR);
			final int position = json.getInt(KEY_POSITION);
			idType = new IdentificationNumberType(position, code, label, validationRegex, validationError);
		} catch (JSONException e) {
			LogUtil.error("IdentificationType", "Error parsing JSONString.", e);
		}
		return idType;
	}
}
