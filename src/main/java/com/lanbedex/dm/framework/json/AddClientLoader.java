/*
 * Registers a new client on the server and, when the reply holds a clientID, stores it and links
 * it to a person. addClient keeps the person relatable in a field and sends the request
 * asynchronously with addClientResponse as its callback. That callback does all its database
 * writes in one transaction, then notifies the context and local broadcast receivers. Any other
 * reply broadcasts a failure instead.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.interfaces.OnClientAddedListener;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.google.gson.Gson;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to handle the adding of new clients to the relatable object.
 * Include server and DB interactions.
 */

public class AddClientLoader {

    public static final String BROADCAST_CLIENT_ADDED = "clientAdded";

    /**
     * Sent when the reply is missing or lacks a clientID.
     */
    public static final String BROADCAST_CLIENT_ADD_FAILED = "clientAddFailed";

    public static final String ERROR_MESSAGE = "message";

    private static final String TAG = "AddClientLoader";

    /**
     * Reads personRelatable when the reply arrives, so the link goes to whatever the latest
     * addClient call stored.
     */
    private final ServerResponse addClientResponse = new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult result) {
            final JSONObject response = result.getJsonResponse();

            // store the new client and link it to the person relatable
            if (response != null && response.has("clientID")) {
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        // The reply is re-serialised with an indent of 2 and parsed by Gson into a
                        // JSONClient, which then inserts the client and its related rows.
                        final JSONClient jsonClient = new Gson().fromJson(response.toString(2), JSONClient.class);
                        final Client newClient = jsonClient.insertClient(context, true);
                        jsonClient.insertDynamicScreens();
                        jsonClient.insertCustomData();


                        // The link uses the person's client relatable, not the clientRelatable
                        // passed to addClient, which only goes to the server. A missing role
                        // becomes an empty string.
                        final ClientLink clientLink = new ClientLink();
                        clientLink.setClient(newClient);
                        clientLink.setMember(true);
                        clientLink.setClientRelatable(personRelatable.getClientRelatable());
                        clientLink.setRole(response.optString("role"));
                        ClientLinkDao.getInstance().insert(clientLink);

                        // Called only when the context given to the constructor itself implements
                        // OnClientAddedListener.
                        if (context instanceof OnClientAddedListener) {
                            ((OnClientAddedListener) context).onAfterAdd();
                        }

                        analyticsTracker.trackEvent(NEW_PERSON_REGISTERED, new Bundle());

                        final Intent clientAddedBroadCast = new Intent(BROADCAST_CLIENT_ADDED);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(clientAddedBroadCast);
                    }
                });
            } else {// something has gone wrong
                final Intent clientAddFailed = new Intent(BROADCAST_CLIENT_ADD_FAILED);
                // User errors get no ERROR_MESSAGE extra, so receivers must allow for its absence.
                if (!result.isUserError()) {
                    clientAddFailed.putExtra(ERROR_MESSAGE,context.getString(R.string.person_details_add_failure));
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(clientAddFailed);
            }
        }
    };
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    AnalyticsTracker analyticsTracker;

    private final Context context;
    private final ProgressBar progressBar;
    private PersonRelatable personRelatable;
    public static final String NEW_PERSON_REGISTERED = "NewPersonRegistered";

    public AddClientLoader(final Context context, final ProgressBar progressBar) {
        // Injection comes first so serverRequestUtil and analyticsTracker are set before any
        // request.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        this.context = context;
        this.progressBar = progressBar;
    }

    /**
     * Returns at once. The outcome arrives only through addClientResponse and the two broadcasts.
     */
    public void addClient(final JSONObject rest, final PersonRelatable personRelatable, final ClientRelatable clientRelatable) {
        JSONObject params = null;
        try {
            // Parsing the string form gives a separate object, so later edits to rest by the
            // caller do not reach the request.
            params = new JSONObject(rest.toString());
        } catch (final JSONException e) {
            LogUtil.error(TAG, e);
        }
        this.personRelatable = personRelatable;
        // initialise the server request handler
        serverRequestUtil.init(context, addClientResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.addNewClient(params, clientRelatable);
    }

}
