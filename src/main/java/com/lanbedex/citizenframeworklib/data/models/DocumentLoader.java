/*
 * Fetches the user's documents from the server and stores them through CitizenDataAccess.
 * loadDocuments sends an asynchronous request with a progress bar, and the serverResponse listener
 * hands the returned JSON to parseServerResponse. A response with a data array has its
 * informational text and latest document time saved to shared preferences; each entry then becomes
 * a DocumentData through Gson, and the list is saved with success true. Any other response saves
 * null with success false.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.documents.DocumentsFragment;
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
 * Loads the documents of a portal user, parses the response and saves the result.
 */
public class DocumentLoader {
    private static final String INFORMATIONAL_MESSAGE = "informationalText";
    private static final String TAG = "DocumentLoader";

    @Inject
    CitizenDataAccess citizenDataAccess;

    /**
     * Kept as a field so the listener lives as long as the loader.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final ServerResponse serverResponse = result -> parseServerResponse(result.getJsonResponse());

    private final Context context;
    private final ProgressBar progressBar;

    public DocumentLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * Sends the server request to load the documents of the user.
     */
    public void loadDocuments() {
        new CitizenServerRequestUtil(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS).sendDocumentRequest();
    }

    /**
     * Treats a null response, or one without a data key, as a failure. When data is present,
     * informationalText is stored even if it is missing, because optString then yields an empty
     * string, and that replaces any earlier message.
     */
    public void parseServerResponse(JSONObject response) {
        if (response != null && response.has("data")) {
            String informationalText = response.optString(INFORMATIONAL_MESSAGE);
            CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);
            citizenSharedPreferences.setInformationalFor(DocumentsFragment.INFORMATIONAL_KEY, informationalText);

            // A malformed entry throws a RuntimeException out of this method, so saveDocuments is
            // not reached and nothing from that response is saved.
            List<DocumentData> documents = parseJSONForDocuments(response);
            citizenDataAccess.saveDocuments(documents, true);
        } else {
            citizenDataAccess.saveDocuments(null, false);
        }
    }

    private List<DocumentData> parseJSONForDocuments(JSONObject serverResponse) {
        List<DocumentData> retVal = new ArrayList<>();
        try {
            JSONArray dataArray = serverResponse.getJSONArray("data");
            // The next request asks only for documents after this time.
            String lastDocumentDateTime = serverResponse.optString("lastDocumentDateTime", null);
            // Only a non-empty value replaces the stored time, so a response without one keeps the
            // previous time.
            if (!StringUtil.isNullOrEmpty(lastDocumentDateTime)) {
                new CitizenSharedPreferences(context).setLastDocumentDateTime(lastDocumentDateTime);
            }
            // Both exclusion strategies use DMExclusionStrategy, so the fields it excludes are
            // skipped when reading and when writing.
            final Gson gson = new GsonBuilder().addDeserializationExclusionStrategy(new DMExclusionStrategy()).addSerializationExclusionStrategy(new DMExclusionStrategy()).create();
            for (int i = 0; i < dataArray.length(); i++) {
                // Each array entry is turned back into an indented string so that Gson can parse
                // it and the exact text can go into the error log.
                String documentJsonString = dataArray.getJSONObject(i).toString(2);
                try {
                    DocumentData documentData = gson.fromJson(documentJsonString, DocumentData.class);
                    documentData.updateAge();
                    retVal.add(documentData);
                } catch (JsonSyntaxException e) {
                    LogUtil.error(TAG, "Error converting json to value object '" + documentJsonString + "'.", e);
                    throw new RuntimeException(e);
                }
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "Error parsing json response...", e);
            throw new RuntimeException(e);
        }
        return retVal;
    }
}
