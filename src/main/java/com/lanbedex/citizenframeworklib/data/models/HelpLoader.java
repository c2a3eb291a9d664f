/*
 * Requests help topics from the server and saves them through the injected CitizenDataAccess.
 * loadHelpTopics sends the request asynchronously with serverResponse as its handler.
 * parseServerResponse then converts the "helpTopics" array with Gson on DMExecutors.ioThread and
 * saves either the list with true or null with false.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpLoader {
    private static final String INFORMATIONAL_MESSAGE = "informationalText";
    private static final String HELP_TOPICS = "helpTopics";
    private static final String TAG = "HelpLoader";
    private final Context context;
    private final ProgressBar progressBar;
    private final ServerResponse serverResponse =
            result -> parseServerResponse(result.getJsonResponse());
    @Inject
    CitizenDataAccess citizenDataAccess;

    /**
     * Injection runs at the end of construction, so citizenDataAccess is set before any response
     * can be parsed.
     */
    HelpLoader(final Context context, final ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * Load the help topics from the server
     */
    void loadHelpTopics() {
        new CitizenServerRequestUtil(context, serverResponse, progressBar,
                HTTPExecutionMode.ASYNCHRONOUS)
                .sendHelpRequest();
    }

    /**
     * Only the save runs as a DMExecutors.ioThread task. The informational text below is stored on
     * the calling thread, so it may be written before the topics are saved. A missing "helpTopics"
     * key and a parse failure both save null marked as failed.
     */
    public void parseServerResponse(final JSONObject response) {
        DMExecutors.ioThread(() -> {
            if (response != null && response.has(HELP_TOPICS)) {
                List<HelpTopicData> helpTopicData;
                try {
                    helpTopicData = parseJSONForHelpTopic(response);
                } catch (RuntimeException e) {
                    citizenDataAccess.saveHelpTopics(null, false);
                    return;
                }
                citizenDataAccess.saveHelpTopics(helpTopicData, true);
            } else {
                citizenDataAccess.saveHelpTopics(null, false);
            }
        });
        if (response != null) {
            // optString gives an empty string when the key is absent, which then replaces any
            // previous "help" message.
            String informationalString = response.optString(INFORMATIONAL_MESSAGE);
            new CitizenSharedPreferences(this.context)
                    .setInformationalFor("help",
                            informationalString);
        }
    }

    /**
     * Convert a JSON status object into a Java class for storing help topics
     */
    private List<HelpTopicData> parseJSONForHelpTopic(final JSONObject response) {
        // A single bad entry aborts the whole list with a RuntimeException, which
        // parseServerResponse reports as a failed load.
        List<HelpTopicData> helpTopics = new ArrayList<>();

        try {
            // getJSONArray throws when the key holds anything other than an array, and that
            // becomes the RuntimeException below.
            JSONArray dataArray = response.getJSONArray(HELP_TOPICS);

            //Now iterate the dataArray
            Gson gson = new Gson();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject childObject = dataArray.getJSONObject(i);
                // The indent of 2 affects only formatting. Gson reads the text the same way, and
                // the same text appears in the error log on failure.
                String jsonString = childObject.toString(2);

                try {
                    helpTopics.add(gson.fromJson(jsonString, HelpTopicData.class));
                } catch (JsonSyntaxException e) {
                    LogUtil.error(TAG,
                            "Error converting json to value object " + "'" + jsonString + "'.", e);
                    throw new RuntimeException(e);
                }
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "Error parsing json response...", e);
            throw new RuntimeException(e);
        }

        return helpTopics;
    }
}
