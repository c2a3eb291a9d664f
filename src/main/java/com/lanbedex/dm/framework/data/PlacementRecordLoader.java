/*
 * Fetches placement clients from the server and reports completion through local broadcasts.
 * loadPlacementClients works on the I/O executor. When the cache held by PlacementClientLoader has
 * no entry and the device is online, it sends a list request whose handler stores each element of
 * the response's "data" array as JSON and then broadcasts; otherwise it broadcasts at once.
 * searchPlacementClients sends a search request whose handler inserts the returned clients into
 * the database and broadcasts their internal IDs as a long array. Both flows reuse the one
 * BaseServerRequestUtil, calling init with their own response handler before sending.
 */
package com.lanbedex.dm.framework.data;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONClient;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;

public class PlacementRecordLoader {
    public static final String BROADCAST_PLACEMENT_CLIENTS_LOADED = "placementClientsLoaded";
    public static final String BROADCAST_PLACEMENT_CLIENT_SEARCH_LOADED = "placementClientSearchLoaded";
    public static final String KEY_PLACEMENT_CLIENT_IDS = "placementClientIDs";
    private final Context context;

    private BaseServerRequestUtil serverRequestUtil;
    private final PlacementClientLoader placementClientLoader;

    @Inject
    public PlacementRecordLoader(BaseServerRequestUtil serverRequestUtil, Context context, PlacementClientLoader placementClientLoader) {
        this.serverRequestUtil = serverRequestUtil;
        this.context = context;
        this.placementClientLoader = placementClientLoader;
    }

    public void loadPlacementClients(){
        DMExecutors.ioThread(() -> {
            List<Client> clients = listCachedPlacementClients();
            // Only a cache with no entry at all triggers a fetch; a stored empty set counts as
            // loaded. Offline with no cache, the broadcast still goes out and
            // listCachedPlacementClients keeps returning null for receivers. When a cache exists,
            // reading it here also passes every cached client through insertClient.
            if (clients == null && ConnectionUtil.getInstance().isOnline()) {
                serverRequestUtil.init(
                        context,
                        placementClientsLoadedResponse,
                        null,
                        HTTPExecutionMode.ASYNCHRONOUS);

                serverRequestUtil.sendListPlacementClientsRequest();
            } else {
                sendPlacementClientsLoadedBroadcast();
            }
        });
    }

    /**
     * Parsing and the preference write run on the I/O executor; only the broadcast is posted to
     * the main looper.
     */
    private ServerResponse placementClientsLoadedResponse = new ServerResponse() {
        @Override
        public void onServerResponse(HTTPResult result) {
            DMExecutors.ioThread(() -> {
                if (result.isSuccess()) {
                    try {
                        Set<String> clients = new HashSet<>();
                        JSONArray jsonClients = result.getJsonResponse().getJSONArray("data");
                        for (int i = 0; i < jsonClients.length(); i++) {
                            // Each client is kept as its JSON object text for
                            // PlacementClientLoader.get to parse later; identical texts collapse
                            // into one set entry.
                            clients.add(jsonClients.getJSONObject(i).toString());
                        }

                        placementClientLoader.set(clients);
                    } catch (JSONException e) {
                        // A malformed response ends in a RuntimeException on the I/O thread, and
                        // no broadcast is sent for that request.
                        throw new RuntimeException(e);
                    }
                } else {
                    // On failure an empty set is stored, so isLoaded becomes true and later calls
                    // to loadPlacementClients broadcast without contacting the server until the
                    // cache is cleared.
                    placementClientLoader.set(new HashSet<>());

                    LogUtil.error(PlacementRecordLoader.class.getSimpleName(), "Error fetching server response");
                }

                new Handler(Looper.getMainLooper()).post(() -> sendPlacementClientsLoadedBroadcast());
            });
        }
    };

    /**
     * Returns null, not an empty list, when nothing was ever stored; an empty list means an empty
     * set was stored, as the failure path above does.
     */
    public List<Client> listCachedPlacementClients() {
        if (placementClientLoader.isLoaded()) {
            return placementClientLoader.get();
        } else{
            return null;
        }
    }

    private ServerResponse searchResponse = new ServerResponse() {
        @Override
        public void onServerResponse(HTTPResult result) {
            // A failed request still broadcasts, with an empty ID array, so receivers hear back in
            // every case except when JSON parsing throws.
            DMExecutors.ioThread(() -> {
                List<Long> clientIds = new ArrayList<>();
                if (!result.isSuccess()) {
                    LogUtil.error(PlacementRecordLoader.class.getSimpleName(), "Error fetching server response");
                    new Handler(Looper.getMainLooper()).post(() -> sendSearchClientsLoadedBroadcast(clientIds));
                    return;
                }
                try {
                    JSONArray jsonClients = result.getJsonResponse().getJSONArray("data");
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonClients.length(); i++) {
                        JSONClient jsonClient = gson.fromJson(jsonClients.getJSONObject(i).toString(), JSONClient.class);
                        // Each result goes through insertClient in its own transaction so it has a
                        // local row, and its internal case member ID is what the broadcast
                        // carries. Unlike the list flow, search results are not written to the
                        // preference cache.
                        Client client = Transaction.get(new Transaction.Getter<Client>() {
                            @Override
                            public Client get() throws Exception {
                                return jsonClient.insertClient(context, false);
                            }
                        });

                        clientIds.add(client.getInternalCaseMemberID());
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                new Handler(Looper.getMainLooper()).post(() -> sendSearchClientsLoadedBroadcast(clientIds));
            });
        }
    };

    /**
     * Runs on the caller's thread up to sending; the request goes out in asynchronous mode and its
     * answer arrives in searchResponse.
     */
    public void searchPlacementClients(HashMap<String, String> searchCriteria) {
        serverRequestUtil.init(
                context,
                searchResponse,
                null,
                HTTPExecutionMode.ASYNCHRONOUS);

        serverRequestUtil.sendPlacementClientsSearchRequest(searchCriteria);
    }

    private void sendPlacementClientsLoadedBroadcast() {
        Intent broadcast = new Intent(BROADCAST_PLACEMENT_CLIENTS_LOADED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    private void sendSearchClientsLoadedBroadcast(List<Long> clientIds) {
        Intent broadcast = new Intent(BROADCAST_PLACEMENT_CLIENT_SEARCH_LOADED);
        // Unboxes the IDs into a primitive array for the intent extra; for IDs [12, 40] the extra
        // is long[]{12, 40}, and an empty list gives a zero-length array.
        long[] internalClientIDs = new long[clientIds.size()];
        for (int i = 0; i < clientIds.size(); i++) {
            internalClientIDs[i] = clientIds.get(i);
        }

        broadcast.putExtra(KEY_PLACEMENT_CLIENT_IDS, internalClientIDs);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }
}
