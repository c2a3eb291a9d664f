package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the Dashboard cards from the server and converts the JSON data
 * to Dashboard objects (DashboardData), which are then stored. Each DashboardData
 * represents a Dashboard card. A single data object can produce
 * one or more DashboardData objects.
 */
public class DashboardLoader {

    private static final String TAG = "DashboardLoader";
    private static final String INFORMATIONAL_MESSAGE = "informationalText";

    @Inject
    CitizenDataAccess citizenDataAccess;
    @Inject
    CustomDashboardLoader customDashboardLoader;

    private Context context;
    private final ProgressBar progressBar;

    /**
     * The response is dropped if the user logged out while the request was in flight.
     */
    private final ServerResponse serverResponse = httpResult -> {
        if (new CitizenSharedPreferences(context).isLoggedIn()) {
            parseServerResponse(httpResult.getJsonResponse());
        }
    };

    /**
     * Create the loader with a context, that will be used to send the request
     * and save the data. If you need to track the progress of the request then
     * provide a ProgressBar (otherwise pass null).
     * @param context       The context needed for the request and data access
     * @param pb            Optional ProgressBar, to show request progress
     */
    public DashboardLoader(Context context, ProgressBar pb) {
        this.context = context;
        this.progressBar = pb;
        ((CitizenApplication) InjectionWrapper.getInstance().getLanbedexApplication()).citizenComponent.inject(this);
    }

    /**
     * Call the server to get the latest dashboard information. Data is ignored
     * if the user isn't logged in yet.
     */
    public void loadDashboard() {
        new CitizenServerRequestUtil(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS).dashboardRequest();
    }

    /**
     * Parses the JSON response and process the Dashboard cards,
     * storing them in the DB.
     * @param json      The response json object
     */
    public void parseServerResponse(final JSONObject json) {
        // Parsing and database writes run on the IO thread, never on the caller's thread.
        DMExecutors.ioThread(() -> {
            if (json != null && json.has("data")) {
                List<DashboardData> dashboardData = parseJSONForDashboard(json);
                citizenDataAccess.saveDashboardItems(dashboardData, true);

                // optString gives an empty string when the key is absent, so a missing message
                // overwrites any earlier one.
                String userInformationalText = json.optString(INFORMATIONAL_MESSAGE);
                CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);
                citizenSharedPreferences.setInformationalFor("dashboard", userInformationalText);
            } else {
                // no dashboard data in the response
                citizenDataAccess.saveDashboardItems(null, false);
            }
        });
    }

    /**
     * Read through the response json and parse each data object as it matches
     * the data model.
     * @param json      Response json to parse for data
     */
    private List<DashboardData> parseJSONForDashboard(JSONObject json) {
        List<DashboardData> listDashboardData = new ArrayList<>();
        try {
            JSONArray arrDataObjects = json.getJSONArray("data");
            Gson gson = new GsonBuilder()
                    .addSerializationExclusionStrategy(new DMExclusionStrategy())
                    .addDeserializationExclusionStrategy(new DMExclusionStrategy())
                    .create();
            Map<String, Class<? extends DashboardData>> dashboardLoaders = citizenDataAccess.getDashboardDataClasses();
            for (int i = 0; i < arrDataObjects.length(); i++) {
                JSONObject objData = arrDataObjects.getJSONObject(i);
                // getString throws if "type" is missing, which fails the whole response as well.
                String type = objData.getString("type");
                Class<? extends DashboardData> dashboardDataClass = dashboardLoaders.get(type);
                if (dashboardDataClass != null) {
                    // The same indented text feeds Gson and the error log.
                    String strObjData = objData.toString(2);
                    try {
                        DashboardData dashboardData = gson.fromJson(strObjData, dashboardDataClass);
                        // Counts are taken from the parsed object before listItems expands it.
                        updateCounts(dashboardData);
                        listDashboardData.addAll(dashboardData.listItems());
                    } catch (JsonSyntaxException e) {
                        LogUtil.error(TAG, "Error converting json value object '" + strObjData + "'.", e);
                        // One malformed card aborts the whole parse, so none of this response is
                        // saved.
                        throw new RuntimeException(e);
                    }
                } else if (customDashboardLoader != null) {
                    DashboardData dashboardData = customDashboardLoader.parse(objData);
                    if (dashboardData != null) {
                        listDashboardData.addAll(dashboardData.listItems());
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "Error parsing json response...", e);
            throw new RuntimeException(e);
        }
        return listDashboardData;
    }

    /**
     * Only message cards carry a count worth keeping. The unread count is stored and the nav
     * drawer is told to refresh. LocalBroadcastManager delivers the broadcast on the main thread,
     * even when sent from the IO thread.
     */
    private void updateCounts(DashboardData dashboardData) {
        if (dashboardData instanceof MessageDashboardData) {
            CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);
            citizenSharedPreferences.setUnreadMessagesCount(dashboardData.getCount());
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refreshNavDrawer"));
        }
    }
}
