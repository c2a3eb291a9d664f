/*
 * Loads the user's messages from the server once, stores them in the local database and tells the
 * screen, through a local broadcast, whether messages are available. When online, loadMessages
 * first marks stored messages as read. It then either relies on the loaded flag in preferences or
 * sends an asynchronous list request. The response callback moves parsing to an IO thread, where
 * parseServerResponse inserts the messages in one transaction and then sets the loaded flag. Every
 * outcome ends in sendBroadcast, which posts to the main thread. The injected request utility and
 * preferences are set in the constructor, before any load can run.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Message;
import com.lanbedex.dm.framework.db.MessageDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagesLoader {
    private static final String TAG = "MessagesLoader";
    public static final String BROADCAST_MESSAGES_LOADED = "messagesLoaded";
    public static final String KEY_SUCCESS = "success";

    private static final String LAST_MESSAGE_DATE_TIME = "lastMessageDateTime";
    private static final String LOCATION = "location";
    private static final String ADDRESS = "address";
    private static final String COORDINATES = "coordinates";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    /**
     * Hands each response to parseServerResponse on an IO thread, so the database writes and
     * location lookups happen off the thread that delivers the response.
     */
    private final ServerResponse serverResponse = result ->
            DMExecutors.ioThread(() -> parseServerResponse(result.getJsonResponse()));
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private final Context context;
    private final ProgressBar progressBar;

    public MessagesLoader(final Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;

        // Fills serverRequestUtil and sharedPreferences. loadMessages uses both, so they must be
        // injected before it is called.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * When messages are already loaded, the broadcast carries the online state as its success
     * value, so while offline it reports false without making any request.
     */
    public void loadMessages() {
        boolean online = ConnectionUtil.getInstance().isOnline();
        // Marking all stored messages as read and zeroing the notification count happen only when
        // online, and before the loaded check.
        if (online) {
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    MessageDao.getInstance().markAllAsRead();

                }
            });
            sharedPreferences.setNewMessageNotificationCount(0);
            sharedPreferences.resetNewNotificationMessagess();
        }

        if (sharedPreferences.isMessagesLoaded()) {
            sendBroadcast(online);
        } else {
            if (online) {
                serverRequestUtil.init(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
                serverRequestUtil.sendListMessagesRequest();
            } else {
                sendBroadcast(false);
            }
        }
    }

    /**
     * A null response reports failure without touching preferences. The last message time is saved
     * before the data array is read, so it is kept even when parsing fails afterwards.
     */
    public void parseServerResponse(JSONObject jsonResponse) {
        if (jsonResponse == null) {
            sendBroadcast(false);
        } else {
            final MessageDao messageDao = MessageDao.getInstance();

            String lastMessageDateTime = jsonResponse.optString(LAST_MESSAGE_DATE_TIME, null);
            if (!StringUtil.isNullOrEmpty(lastMessageDateTime)) {
                sharedPreferences.setLastMessageDateTime(lastMessageDateTime);
            }
            try {
                // A missing "data" array reports failure and the loaded flag stays unset.
                JSONArray data = jsonResponse.getJSONArray("data");
                // Gson fills only the Message fields marked with @Expose. The details object is
                // set separately below.
                final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                final int length = data.length();
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        for (int i = 0; i < length; i++) {
                            JSONObject dataItem = data.getJSONObject(i);
                            // Each item is parsed again from its text form by Gson, while the
                            // org.json object itself is kept for the details field.
                            String messageItemJson = dataItem.toString(2);
                            try {
                                Message message = gson.fromJson(messageItemJson, Message.class);
                                // Every item must have a details object; a missing one throws
                                // JSONException from inside the transaction work.
                                JSONObject details = dataItem.getJSONObject("details");
                                if (details.has("location") && sharedPreferences.isGeocodingEnabled()) {
                                    JSONObject locationJsonObject = details.getJSONObject("location");
                                    // Geocoding runs only for a location that has an address but
                                    // no coordinates. A coordinates object is always added in that
                                    // case, and it stays empty when the lookup returns no
                                    // coordinates.
                                    if (locationJsonObject.has(ADDRESS) && !locationJsonObject.has(COORDINATES)) {
                                        JSONLocation jsonLocation = new JSONLocation();
                                        jsonLocation.setAddress(locationJsonObject.getString(ADDRESS));
                                        LocationUtil.getInstance(context).verifyLocation(jsonLocation);
                                        JSONObject coordinatesJsonObject = new JSONObject();
                                        JSONCoordinates coordinates = jsonLocation.getCoordinates();
                                        if (coordinates != null) {
                                            coordinatesJsonObject.put(LONGITUDE, coordinates.getLongitude());
                                            coordinatesJsonObject.put(LATITUDE, coordinates.getLatitude());
                                        }
                                        locationJsonObject.put(COORDINATES, coordinatesJsonObject);
                                        details.put(LOCATION, locationJsonObject);
                                    }
                                }
                                message.setDetails(details);
                                messageDao.insert(message);
                            } catch (JsonSyntaxException e) {
                                LogUtil.error(TAG, "Error converting json to value object '" + messageItemJson + "'.", e);
                                // A malformed item is logged with its JSON and rethrown unchecked,
                                // which ends the loop before the remaining items are processed.
                                throw new RuntimeException(e);
                            }
                        }
                    }
                });

                // Set only after the transaction returns, so a later loadMessages call skips the
                // request and broadcasts straight away.
                sharedPreferences.setMessagesLoaded(true);
            } catch (JSONException e) {
                LogUtil.error(TAG, "Error parsing Messages from server.", e);
                sendBroadcast(false);
                return;
            }

            sendBroadcast(true);
        }
    }

    /**
     * Posts to the main looper, so the broadcast is sent from the main thread whichever thread
     * called this. Receivers listen for BROADCAST_MESSAGES_LOADED and read the result under
     * KEY_SUCCESS.
     */
    private void sendBroadcast(final boolean success) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            Intent intent = new Intent(BROADCAST_MESSAGES_LOADED);
            intent.putExtra(KEY_SUCCESS, success);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        });
    }
}
