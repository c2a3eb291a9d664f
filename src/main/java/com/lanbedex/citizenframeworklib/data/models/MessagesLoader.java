/*
 * Fetches the message list from the server and turns each entry into a MessageData. Where needed,
 * it fills missing map coordinates by geocoding an address, then passes the result to
 * CitizenDataAccess.saveMessages. loadMessages sends an asynchronous request whose response
 * handler moves parsing to the IO executor. parseServerResponse then reports either the whole
 * parsed list with true or null with false. Informational text and the last message time are
 * written to shared preferences before the entries are parsed, so they are kept even when a later
 * entry fails.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LocationUtil;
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
 * The MessagesLoader class is responsible for loading {@link MessageData} objects from the server
 * and saving them to the database. When properly configured, it will also perform geocoding of
 * address information provided by the server, so the results can be used with map features.
 */
public class MessagesLoader {

    private static final String TAG = "MessagesLoader";
    @Inject
    CitizenDataAccess citizenDataAccess;

    private final Context context;
    private final ProgressBar progressBar;

    /**
     * Keys read and written inside each message's details.location object during geocoding.
     */
    private static final String ADDRESS = "address";
    private static final String LOCATION = "location";
    private static final String COORDINATES = "coordinates";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String INFORMATIONAL_MESSAGE = "informationalText";
    private static final String LAST_MESSAGE_DATE_TIME = "lastMessageDateTime";

    /**
     * Instantiates an instance of MessagesLoader.
     *
     * @param context     The instance of {@link Context}.
     * @param progressBar The instance of {@link ProgressBar}.
     */
    public MessagesLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;

        // Injection runs here so that citizenDataAccess is set before any response can reach
        // parseServerResponse.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * Sends a request to load messages from the server.
     */
    public void loadMessages() {
        new CitizenServerRequestUtil(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS).sendMessagesRequest();
    }

    /**
     * A field initializer, so it is set before the constructor body runs and is always available
     * to loadMessages.
     */
    private final ServerResponse serverResponse = httpResult -> DMExecutors.ioThread(() -> parseServerResponse(httpResult.getJsonResponse()));

    /**
     * Parses the server response and saves the {@link MessageData} objects to the database.
     *
     * @param jsonResponse server response
     */
    public void parseServerResponse(JSONObject jsonResponse) {
        // A missing response, or one with no data key, is saved as a failure: a null list with
        // false. Otherwise parsing runs on the IO executor. Any RuntimeException from it,
        // including wrapped JSON and Gson errors, turns the whole batch into the same failure, so
        // no message from it is saved.
        if (jsonResponse != null && jsonResponse.has("data")) {
            DMExecutors.ioThread(() -> {
                List<MessageData> messages;
                try {
                    messages = parseJSONForMessages(jsonResponse);
                } catch (RuntimeException e) {
                    citizenDataAccess.saveMessages(null, false);
                    return;
                }
                citizenDataAccess.saveMessages(messages, true);
            });
        } else {
            citizenDataAccess.saveMessages(null, false);
        }
    }

    /**
     * Parses the JSON object and returns a list of {@link MessageData} objects.
     *
     * @param json The JSON object.
     * @return A list of {@link MessageData} objects.
     */
    private List<MessageData> parseJSONForMessages(JSONObject json) {
        List<MessageData> messages = new ArrayList<>();

        try {
            // optString with a null default returns null for absent keys. The informational text
            // is stored even when null, while the last message time is stored only when non-empty,
            // so an absent value keeps the previous one.
            String lastMessageDateTime = json.optString(LAST_MESSAGE_DATE_TIME, null);
            String infoMessage = json.optString(INFORMATIONAL_MESSAGE, null);
            CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(context);
            sharedPreferences.setInformationalFor("messages", infoMessage);

            if (!StringUtil.isNullOrEmpty(lastMessageDateTime)) {
                sharedPreferences.setLastMessageDateTime(lastMessageDateTime);
            }

            // A data value that is not an array throws JSONException, which the outer catch
            // rethrows unchecked.
            JSONArray arr = json.getJSONArray("data");
            // DMExclusionStrategy keeps fields marked DMExclude, such as citizenDataAccess, out of
            // both directions of mapping.
            Gson gson = new GsonBuilder().addDeserializationExclusionStrategy(new DMExclusionStrategy())
                    .addSerializationExclusionStrategy(new DMExclusionStrategy()).create();

            for (int i = 0; i < arr.length(); i++) {

                JSONObject obj = arr.getJSONObject(i);
                // Indented text of the entry, used both for Gson and for the error log.
                String jsonStr = obj.toString(2);
                try {
                    MessageData m = gson.fromJson(jsonStr, MessageData.class);
                    // Every entry needs a details object; a missing one throws JSONException and
                    // fails the whole batch. Example: with three entries and the second lacking
                    // details, none of the three is saved.
                    JSONObject details = obj.getJSONObject("details");

                    try {
                        // Geocoding runs only when it is enabled and the location has an address
                        // but no coordinates, so entries that already carry coordinates are left
                        // alone.
                        if (details.has(LOCATION) && sharedPreferences.isGeocodingEnabled()) {
                            JSONObject location = details.getJSONObject(LOCATION);
                            if (location.has(ADDRESS) && !location.has(COORDINATES)) {
                                JSONLocation jsonLocation = new JSONLocation();
                                jsonLocation.setAddress(location.getString(ADDRESS));
                                LocationUtil.getInstance(context).verifyLocation(jsonLocation);
                                JSONObject coordinates = new JSONObject();
                                JSONCoordinates jsonCoordinates = jsonLocation.getCoordinates();
                                // If verifyLocation yields no coordinates, an empty coordinates
                                // object is still added to the location.
                                if (jsonCoordinates != null) {
                                    coordinates.put(LONGITUDE, jsonCoordinates.getLongitude());
                                    coordinates.put(LATITUDE, jsonCoordinates.getLatitude());
                                }

                                location.put(COORDINATES, coordinates);
                                details.put(LOCATION, location);
                            }
                        }
                    } catch (Exception e) {
                        // Geocoding errors are logged, and the entry is kept with its details as
                        // they stand.
                        LogUtil.error(TAG, "Error parsing Messages data from server.", e);
                    }

                    // The stored details text is the possibly augmented details object, replacing
                    // any value Gson set for it.
                    m.setJSONDetails(details.toString());
                    messages.add(m);
                } catch (JsonSyntaxException jse) {
                    LogUtil.error(TAG, "Error converting json to value object '" + jsonStr + "'.", jse);
                    // A Gson mapping error in one entry is rethrown unchecked, failing the whole
                    // batch.
                    throw new RuntimeException(jse);
                }
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "Error parsing json response...", e);
            throw new RuntimeException(e);
        }

        return messages;
    }
}
