/*
 * Fetches the citizen's required-documents list from the server and stores it locally.
 * loadRequiredDocuments sends an asynchronous request through CitizenServerRequestUtil. The
 * request's callback, the requiredDocumentsListServerResponse field, passes the JSON body to
 * parseRequiredDocumentsListServerResponse. That method stores the informational text in shared
 * preferences. It then uses parseJSONForRequiredDocuments to turn the "data" array into groups of
 * RequiredDocument objects, which citizenDataAccess saves. The injection call in the constructor
 * fills citizenDataAccess, so it is set before any response can arrive.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.RequiredDocument;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequiredDocumentsLoader {
    /**
     * Log tag for the parse-error messages below.
     */
    private static final String TAG = "RequiredDocuments";

    /**
     * Key of the top-level text that is stored in shared preferences under the "requiredDocuments"
     * category.
     */
    private static final String INFORMATIONAL_MESSAGE = "informationalText";
    /**
     * Key inside each document whose comma-separated value becomes that document's types array.
     */
    private static final String REQUIRED_DOCUMENT_TYPES = "requiredDocumentTypes";

    /**
     * Used both to build each server request and to open shared preferences when the response is
     * parsed.
     */
    private final Context context;
    /**
     * Handed to every request so the request utility can show progress; it is not touched here
     * otherwise.
     */
    private final ProgressBar progressBar;

    /**
     * Package-visible so the members injector in this package can assign it; it is read only
     * inside the response callback.
     */
    @Inject
    CitizenDataAccess citizenDataAccess;

    /**
     * Injection must happen here, because the response callback calls citizenDataAccess as soon as
     * a response is parsed.
     */
    public RequiredDocumentsLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * Handle the server response to the requirements list API request and to parse JSON data that
     * is returned e.g. required documents informational message and list of required document items
     * etc.
     */
    private final ServerResponse requiredDocumentsListServerResponse = result -> parseRequiredDocumentsListServerResponse(result.getJsonResponse());

    /**
     * Returns at once; the result arrives later through the callback field. Each call builds a new
     * request utility, so calling twice sends two requests.
     */
    void loadRequiredDocuments() {
        new CitizenServerRequestUtil(context, requiredDocumentsListServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS)
            .sendRequiredDocumentsRequest();
    }

    /**
     * Parse the required documents server response to retrieve the informational message and
     * required documents (if any supplied) and save all values to local storage.
     *
     * @param jsonResponse The server JSON response to parse
     */
    private void parseRequiredDocumentsListServerResponse(final JSONObject jsonResponse) {
        // Shared-preferences category under which the informational message is saved.
        final String CATEGORY = "requiredDocuments";

        // A null body, or one without a "data" key, takes the else branch:
        // saveRequiredDocuments(null, false) is called and the stored informational text is left
        // unchanged.
        if (jsonResponse != null && jsonResponse.has("data")) {
            // optString returns "" for a missing key, so an absent message overwrites any earlier
            // one with an empty string rather than null.
            String informationalMessage  = jsonResponse.optString(INFORMATIONAL_MESSAGE);
            CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);
            citizenSharedPreferences.setInformationalFor(CATEGORY, informationalMessage);

            // Any malformed group or document makes the parser throw a RuntimeException, so
            // nothing is saved in that case. The true flag is the opposite of the failure branch's
            // false.
            List<RequiredDocumentGroupData> requiredDocumentsList = parseJSONForRequiredDocuments(jsonResponse);
            if (requiredDocumentsList != null)
                citizenDataAccess.saveRequiredDocuments(requiredDocumentsList, true);
        } else {
            citizenDataAccess.saveRequiredDocuments(null, false);
        }
    }

    /**
     * Parses the supplied JSON and creates a required document 'title' <-> 'items' object hierarchy.
     *
     * @param jsonResponse - The server JSON response to parse
     * @return Returns the required document groups, or null if no JSON was supplied
     */
    private List<RequiredDocumentGroupData> parseJSONForRequiredDocuments(final JSONObject jsonResponse) {
        // Null only for null input; an empty "data" array gives an empty list rather than null.
        if (jsonResponse == null)
            return null;

        List<RequiredDocumentGroupData> requiredDocumentsGroups = new ArrayList<>();
        // Any JSONException from a missing "data" array, a group without "requiredDocuments", or a
        // document missing a mandatory field is logged and rethrown as a RuntimeException. This
        // discards the whole list instead of returning part of it.
        try {
            JSONArray topLevelRequiredDocumentsItems = jsonResponse.getJSONArray("data");
            for (int i = 0; i < topLevelRequiredDocumentsItems.length(); i++) {
                // A new list for each group keeps documents from running into the next group.
                List<RequiredDocument> requiredDocumentsInGroup = new ArrayList<>();
                JSONObject requiredDocumentGroupJson = topLevelRequiredDocumentsItems.getJSONObject(i);
                // A missing title becomes "" instead of failing the group.
                String requiredDocumentGroupTitle = requiredDocumentGroupJson.optString("title");

                JSONArray requiredDocumentsJsonAr = requiredDocumentGroupJson.getJSONArray("requiredDocuments");
                for (int j = 0; j < requiredDocumentsJsonAr.length(); j++) {
                    JSONObject requiredDocumentJson = requiredDocumentsJsonAr.getJSONObject(j);
                    // This catch handles only Gson's JsonSyntaxException. A JSONException from
                    // getBoolean or getString passes through to the outer catch.
                    try {
                        RequiredDocument requiredDocument = new RequiredDocument();
                        // Optional string fields use optString, so a missing key yields "" and
                        // does not abort the document.
                        requiredDocument.setRequiredDocumentID(requiredDocumentJson.optString("requiredDocumentID"));
                        requiredDocument.setCategory(requiredDocumentJson.optString("requiredDocumentCategory"));
                        requiredDocument.setDueDate(requiredDocumentJson.optString("dueDate"));
                        requiredDocument.setCaseID(requiredDocumentJson.optString("caseID"));
                        requiredDocument.setCaseReference(requiredDocumentJson.optString("caseReference"));
                        requiredDocument.setCaseType(requiredDocumentJson.optString("caseType"));
                        requiredDocument.setApplicationType(requiredDocumentJson.optString("applicationType"));
                        requiredDocument.setClientID(requiredDocumentJson.optString("clientID"));
                        requiredDocument.setClientName(requiredDocumentJson.optString("clientName"));
                        requiredDocument.setNote(requiredDocumentJson.optString("notes"));
                        requiredDocument.setIconColor(requiredDocumentJson.optString("iconColour"));
                        requiredDocument.setListCustomBodyText(requiredDocumentJson.optString("listCustomBodyText"));

                        // Date of birth and age are set together and only when a date is present;
                        // otherwise both stay unset. The age is computed from the parsed ISO date.
                        String clientDob = requiredDocumentJson.optString("clientDateOfBirth");
                        if (!StringUtil.isNullOrEmpty(clientDob)) {
                            requiredDocument.setClientDateOfBirth(clientDob);
                            requiredDocument.setClientAge(DateUtil.calculateAge(DateUtil.parseISODateString(clientDob)));
                        }

                        // documentsRequired and status are mandatory: getBoolean and getString
                        // throw a JSONException when either is missing.
                        requiredDocument.setDocumentsRequired(requiredDocumentJson.getBoolean("documentsRequired"));
                        requiredDocument.setStatus(requiredDocumentJson.getString("status"));

                        // An absent key leaves the types null. "ID,Payslip" gives {"ID",
                        // "Payslip"}, and "ID, Payslip" keeps the leading space because nothing is
                        // trimmed.
                        String[] arrRequiredDocumentTypes = parseCommaSeparatedArray(requiredDocumentJson, REQUIRED_DOCUMENT_TYPES);
                        requiredDocument.setDocumentTypes(arrRequiredDocumentTypes);

                        String[] arrRequiredDocumentCategories = parseCommaSeparatedArray(requiredDocumentJson, "requiredDocumentCategories");
                        requiredDocument.setRequiredDocumentCategories(arrRequiredDocumentCategories);

                        requiredDocumentsInGroup.add(requiredDocument);
                    } catch (JsonSyntaxException e) {
                        LogUtil.error(TAG, "Error converting json to value object '" + requiredDocumentJson.toString() + "'.", e);
                        throw new RuntimeException(e);
                    }
                }
                // Groups are added in the same order as the "data" array.
                RequiredDocumentGroupData requiredDocumentGroup = new RequiredDocumentGroupData(requiredDocumentGroupTitle, requiredDocumentsInGroup);
                requiredDocumentsGroups.add(requiredDocumentGroup);
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "Error parsing json response...", e);
            throw new RuntimeException(e);
        }
        return requiredDocumentsGroups;
    }

    /**
     * Returns null when the key is absent. String.split drops trailing empties, so "a,b," gives
     * {"a","b"} while "" gives {""}.
     */
    private String[] parseCommaSeparatedArray(JSONObject jsonObject, String key) throws JSONException {
        String[] arrElements = null;
        if (jsonObject.has(key)) {
            String arrayContent = jsonObject.getString(key);
            arrElements = arrayContent.split(",");
        }
        return arrElements;
    }
}
