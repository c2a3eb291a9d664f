/*
 * Fetches the user's applications from the server and stores them locally. loadApplicationCases
 * sends an asynchronous request; its result arrives in the serverResponse callback, which passes
 * the JSON to parseServerResponse. A response with "data" has its informational text saved to
 * preferences and each element turned into ApplicationData by Gson, then the whole list is saved
 * with the success flag set. Any other response saves a null list with the flag cleared.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to load Application data from a server
 *
 */
public class ApplicationLoader {
    /**
     * Set by dependency injection in the constructor and null before that.
     */
    @Inject
    CitizenDataAccess citizenDataAccess;

    private static final String TAG = "ApplicationLoader";
    private final Context context;
    private final ProgressBar progressBar;
    /**
     * Fixed at construction, so the result of every request this loader makes goes to
     * parseServerResponse.
     */
    private final ServerResponse serverResponse = result ->
            parseServerResponse(result.getJsonResponse());

    private static final String INFORMATIONAL_MESSAGE = "informationalText";

    public ApplicationLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        // Injection runs inside the constructor, so citizenDataAccess is set before
        // loadApplicationCases can be called.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    public void loadApplicationCases() {
        CitizenServerRequestUtil dashboardserverRequestUtil =
                new CitizenServerRequestUtil(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        dashboardserverRequestUtil.sendApplicationRequest();
    }

    public void parseServerResponse(JSONObject jsonResponse) {
        // Parse JSON Response from server
        if (jsonResponse != null && jsonResponse.has("data")) {
            String message = jsonResponse.optString(INFORMATIONAL_MESSAGE);
            CitizenSharedPreferences pref = new CitizenSharedPreferences(context);
            // Stored under "applications"; when the key is missing optString gives an empty
            // string, which is stored as well.
            pref.setInformationalFor("applications", message);
            // Parse JSON data to populate a list of application data.
            List<ApplicationData> applicationData = parseJSONForApplication(jsonResponse);
            // Refresh the Applications Database with the application data.
            citizenDataAccess.saveApplications(applicationData, true);
        } else {
            // A null response and one without "data" both end here with a null list and false.
            citizenDataAccess.saveApplications(null, false);
        }
    }

    private List<ApplicationData> parseJSONForApplication(JSONObject obj) {
        List<ApplicationData> applicationData = new ArrayList<>();
        try {
            JSONArray jsonArray = obj.getJSONArray("data");
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject job = jsonArray.getJSONObject(i);
                // An indent of 2 only changes the text logged on a conversion error; Gson ignores
                // the whitespace.
                String json = job.toString(2);
                try {
                    ApplicationData appData = gson.fromJson(json, ApplicationData.class);
                    applicationData.add(appData);
                } catch (JsonSyntaxException e) {
                    LogUtil.error(TAG, "Error converting json to value object '" + json + "'.", e);
                    // One bad element aborts the whole parse with an unchecked exception, so
                    // saveApplications is not reached and no partial list is saved.
                    throw new RuntimeException(e);
                }
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "Error parsing json response...", e);
            // getJSONArray throws when "data" is present but not an array, and that also ends in a
            // RuntimeException.
            throw new RuntimeException(e);
        }
        return applicationData;
    }
}
