/*
 * Holds a cover sheet form: its field definitions, the answers keyed by name, and optional
 * validation rules, all built from JSON text with Gson. It can be passed between Android
 * components as a Parcelable. To do that, each of the three collections is written to the parcel
 * as a JSON string and parsed back in the same order. The uploads networking code reads the
 * answers through getResults and sends each one as a top-level request key.
 */
package com.lanbedex.uploads.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanbedex.dm.framework.json.JSONCodeLookupValue;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoverSheet implements Parcelable {

    private List<FormField> fields;
    private HashMap<String, String> results;
    /**
     * Not assigned anywhere in this class, so getCodeLookups returns null unless it is set
     * elsewhere.
     */
    private HashMap<String, List<JSONCodeLookupValue>> codeLookups;
    private List<Validation> validations;

    /**
     * Gson returns null for null or empty input, so fields is null when fieldsString is missing.
     * Results always start as a map, while validations stay null when no validation JSON is given.
     */
    public CoverSheet(final String fieldsString, final String resultsString, final String validationsString) {

        Type fieldType = new TypeToken<List<FormField>>() {
        }.getType();
        Gson gson = new Gson();
        fields = gson.fromJson(fieldsString, fieldType);

        if (StringUtil.isNullOrEmpty(resultsString)) {
            results = new HashMap<String, String>();
        } else {
            Type resultsType = new TypeToken<HashMap<String, String>>() {
            }.getType();
            results = gson.fromJson(resultsString, resultsType);
        }

        // Leaving validations null here is what makes getValidationString return null instead of a
        // JSON array.
        if (!StringUtil.isNullOrEmpty(validationsString)) {
            Type validationType = new TypeToken<List<Validation>>() {
            }.getType();
            validations = gson.fromJson(validationsString, validationType);
        }

    }

    /**
     * Reads fields, results and validations in exactly the order writeToParcel writes them;
     * reordering either side would feed one type's JSON to another's parser.
     */
    public CoverSheet(Parcel in) {

        Type fieldType = new TypeToken<List<FormField>>() {
        }.getType();
        Type resultType = new TypeToken<HashMap<String, String>>() {
        }.getType();
        Type validationType = new TypeToken<List<Validation>>() {
        }.getType();

        Gson gson = new Gson();
        fields = gson.fromJson(in.readString(), fieldType);
        results = gson.fromJson(in.readString(), resultType);
        validations = gson.fromJson(in.readString(), validationType);

    }

    /**
     * Replaces the answers wholesale: existing entries are cleared first, then every key of
     * jsonObject is copied with its string value. Example: {"name":"A"} leaves results as just
     * name=A, even if other keys were present before.
     */
    public void addAllResults(JSONObject jsonObject) throws JSONException {
        results.clear();
        Iterator<?> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            results.put(key, jsonObject.getString(key));
        }
    }

    public List<FormField> getFields() {
        return fields;
    }

    /**
     * Creates an empty map on first access when results is null, so callers can iterate or put
     * without a null check.
     */
    public HashMap<String, String> getResults() {
        if (results == null) {
            results = new HashMap<>();
        }
        return results;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Gson gson = new Gson();
        dest.writeString(gson.toJson(fields));
        dest.writeString(gson.toJson(results));
        dest.writeString(gson.toJson(validations));
    }

    /**
     * Used by Android to rebuild instances from a parcel, through the Parcel constructor.
     */
    public static Parcelable.Creator<CoverSheet> CREATOR = new Creator<CoverSheet>() {

        @Override
        public CoverSheet createFromParcel(Parcel source) {
            return new CoverSheet(source);
        }

        @Override
        public CoverSheet[] newArray(int size) {
            return new CoverSheet[size];
        }
    };

    public String getFieldString() {
        Gson gson = new Gson();
        return gson.toJson(fields);
    }

    /**
     * Returns null when there are no validations, rather than the JSON literal "null".
     */
    public String getValidationString() {
        if (validations == null) {
            return null;
        } else {
            Gson gson = new Gson();
            return gson.toJson(validations);
        }
    }

    public HashMap<String, List<JSONCodeLookupValue>> getCodeLookups() {
        return codeLookups;
    }

    public List<Validation> getValidations() {
        return validations;
    }
}
