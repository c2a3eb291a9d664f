/*
 * Fetches notices from the server and stores them. loadNotices sends the asynchronous request, and
 * the serverResponse callback passes the JSON to parseServerResponse, which saves the
 * informational text, the last-notice timestamp and the parsed notices. The constructor runs its
 * injection first, because parsing writes through citizenDataAccess.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads notices for a portal user and manages parsing the response and saving the result to the database.
 */
public class NoticeLoader {
    private static final String INFORMATIONAL_MESSAGE = "informationalText";
    private static final String TAG = "NoticeLoader";

    @Inject
    CitizenDataAccess citizenDataAccess;

    /**
     * Built once as a field; the lambda passes only the response's JSON object on to
     * parseServerResponse.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final ServerResponse serverResponse = result -> parseServerResponse(result.getJsonResponse());

    private final Context context;
    private final ProgressBar progressBar;

    public NoticeLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;

        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * Sends the server request to load the notices for a user
     */
    public void loadNotices() {
        new CitizenServerRequestUtil(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS).sendNoticeRequest();
    }

    public void parseServerResponse(JSONObject dashboardResponse) {
        // A null response, or one without a "data" key, still reaches saveNotices, but with null
        // and false, and preferences are left untouched.
        if(dashboardResponse!=null && dashboardResponse.has("data")) {
            // optString yields an empty string when informationalText is absent, so an empty
            // string is passed to setInformationalFor rather than skipping the call.
            String informationalText = dashboardResponse.optString(INFORMATIONAL_MESSAGE);
            CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);
            citizenSharedPreferences.setInformationalFor("notices", informationalText);

            List<NoticeData> notices = parseJSONForNotices(dashboardResponse);
            citizenDataAccess.saveNotices(notices, true);
        } else {
            citizenDataAccess.saveNotices(null, false);
        }
    }

    private List<NoticeData> parseJSONForNotices(JSONObject serverResponse) {
        List<NoticeData> retVal = new ArrayList<>();
        try {
            // getJSONArray throws when "data" is not an array; that JSONException becomes a
            // RuntimeException, so nothing is saved for this response.
            JSONArray dataArray = serverResponse.getJSONArray("data");
            String lastNoticeDateTime = serverResponse.optString("lastDocumentDateTime", null);
            // Stored only when present and non-empty, so a missing value leaves whatever timestamp
            // was stored before.
            if(!StringUtil.isNullOrEmpty(lastNoticeDateTime)){
                CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);
                citizenSharedPreferences.setLastNoticeDateTime(lastNoticeDateTime);
            }
            final Gson gson = new GsonBuilder().addDeserializationExclusionStrategy(new DMExclusionStrategy()).addSerializationExclusionStrategy(new DMExclusionStrategy()).create();
            String noticeJsonString;
            for(int i = 0; i < dataArray.length(); i++){
                JSONObject notice = dataArray.getJSONObject(i);
                // Each entry is turned back into text, indented two spaces, because Gson reads
                // from a string; the same text goes into the log if conversion fails.
                noticeJsonString = notice.toString(2);
                try {
                    NoticeData noticeData = gson.fromJson(noticeJsonString, NoticeData.class);
                    // Derives the age from the birth date before saving, so entries that have no
                    // server age still get one.
                    noticeData.updateAge();
                    retVal.add(noticeData);
                } catch (JsonSyntaxException e){
                    // One malformed entry aborts the whole list by rethrowing, so no partial list
                    // reaches saveNotices.
                    LogUtil.error(TAG, "Error converting json to value object '"+noticeJsonString+"'.", e);
                    throw new RuntimeException(e);
                }
            }
        } catch(JSONException e) {
            LogUtil.error(TAG, "Error parsing json response...", e);
            throw new RuntimeException(e);
        }
        return retVal;
    }

}
