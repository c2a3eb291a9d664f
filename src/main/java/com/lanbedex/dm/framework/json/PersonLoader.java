/*
 * Fetches person search results and per-person client details from the server, stores them in the
 * local database and announces completion through local broadcasts. searchPersons sends the query
 * with searchPersonsResponse as callback. That callback parses the reply on an io thread, replaces
 * earlier search rows inside one transaction and broadcasts the new Person list on the main
 * thread. getAdditionalSearchDetails either broadcasts at once or requests details, and
 * getClientDetailsResponse stores those details before broadcasting. Both requests share the
 * injected serverRequestUtil, which is re-initialised with the matching callback before each call,
 * and they share the progress bar, which may be null.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.AllegationLinkDao;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.PersonDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.AllegationRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonLoader {
    private static final String TAG = PersonLoader.class.getSimpleName();

    /**
     * Intent extra that holds the ArrayList of Person in the search-complete broadcast; receivers
     * must read it with this same key.
     */
    public static final String KEY_PERSON_LIST = "personList";
    public static final String BROADCAST_PERSON_SEARCH_COMPLETE = "personSearchComplete";
    /**
     * Sent both when details are already stored locally and after a details reply has been stored;
     * it carries no extras.
     */
    public static final String BROADCAST_PERSON_DETAILS_LOADED = "personDetailsLoaded";
    /**
     * Key of the results array in the search reply; a reply without it ends the search with no
     * broadcast.
     */
    private static final String DATA = "data";
    private final Context context;
    private final ProgressBar progressBar;

    //the row that will, upon success, be used to link the person search results to the originating block
    private PersonRelatable personRelatable;

    /**
     * Set by the injection in the constructor and reused for every request this loader sends.
     */
    @Inject BaseServerRequestUtil serverRequestUtil;

    public PersonLoader(Context context, ProgressBar progressBar) {
        // Injection runs first, so serverRequestUtil is set before any request method can be
        // called.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        this.context = context;
        this.progressBar = progressBar;
    }

    public void searchPersons(JSONObject data, PersonRelatable personRelatable) {
        JSONObject obj = null;
        try {
            // The query is copied by serialising and reparsing it; if that fails, the error is
            // only logged and null is passed on as the query.
            obj = new JSONObject(data.toString());
        } catch (JSONException e) {
            LogUtil.error(TAG, e);
        }
        // Stored for the response callback, which reads it later; a second search started before
        // the first reply arrives replaces it for both.
        this.personRelatable = personRelatable;
        // init must come before the request so the reply goes to searchPersonsResponse and not to
        // the details callback set by getAdditionalSearchDetails.
        serverRequestUtil.init(context, searchPersonsResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.searchPersons(obj);
    }

    private final ServerResponse searchPersonsResponse = new ServerResponse() {

        @Override
        public void onServerResponse(final HTTPResult result) {
            // Kept visible while the reply is parsed and stored off the calling thread; each of
            // the three outcomes below hides it again.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // Database work runs on the io thread; personList is filled there and read only after
            // the transaction returns.
            DMExecutors.ioThread(() -> {
                        JSONObject jObj = result.getJsonResponse();
                        ArrayList<Person> personList = new ArrayList<>();

                        if (jObj != null && jObj.has(DATA)) {
                            try {
                                final Gson gson = new Gson();
                                final JSONArray resultsArray = jObj.getJSONArray(DATA);
                                Transaction.run(new Transaction.Work() {
                                    @Override
                                    public void work() throws Exception {
                                        int length = resultsArray.length();

                                        // Wipe out anything that's lying around from a previous search.
                                        PersonDao.getInstance().deleteAll();
                                        AllegationLinkDao.getInstance().deleteForRelatable(AllegationRelatable.RELATABLE_TYPE.PERSON);
                                        DynamicDataDAO.getInstance().deleteForRelatable(DynamicDataRelatable.RelatableType.CLIENT_SEARCH_ADDITIONAL_DETAILS);

                                        // Each element is pretty-printed and mapped by Gson; an
                                        // element that does not fit JSONPerson is logged and
                                        // skipped, so three elements with one malformed yield two
                                        // Persons.
                                        for (int i=0; i < length; i++) {
                                            String jsonContent = resultsArray.getJSONObject(i).toString(2);

                                            try {
                                                JSONPerson jsonPerson = gson.fromJson(jsonContent, JSONPerson.class);
                                                Person person = jsonPerson.insertPerson(context, false);
                                                // A person gets the originating block's client
                                                // relatable only when searchPersons was given a
                                                // relatable.
                                                if (personRelatable != null) {
                                                    person.setClientRelatable(personRelatable.getClientRelatable());
                                                }
                                                personList.add(person);
                                            } catch (JsonSyntaxException je) {
                                                LogUtil.error(TAG, "Error converting Person json to value object '" + jsonContent + "'.", je);
                                            }
                                        }
                                    }
                                });

                                // Reached only after the transaction returns; the broadcast is
                                // then sent from the main thread.
                                hideProgressBar();
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    Intent intent = new Intent(BROADCAST_PERSON_SEARCH_COMPLETE);
                                    // putParcelableArrayListExtra requires Person to be
                                    // Parcelable; the list holds only the rows that were inserted.
                                    intent.putParcelableArrayListExtra(KEY_PERSON_LIST, personList);

                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                });
                            } catch (JSONException e) {
                                // A malformed data array ends the search without a broadcast, so
                                // listeners hear nothing for this request.
                                LogUtil.error(TAG, "Exception parsing list of all search results returned from the server.", e);
                                hideProgressBar();
                            }
                        } else {
                            // A null reply or one without a data key ends the same way: the bar is
                            // hidden and nothing is broadcast.
                            hideProgressBar();
                        }
                    });
            }
    };

    /**
     * Reloads the person from the database first so isDetailsLoaded reflects any details already
     * stored, then chooses between an immediate broadcast and a server request.
     */
    public void getAdditionalSearchDetails(Person person) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                PersonDao.getInstance().refresh(person);
            }
        });
        // Details are fetched only when they are not yet loaded and the app is not set to use
        // local data; otherwise listeners are told at once.
        if (!person.isDetailsLoaded() && !BootstrapProperties.getInstance().useLocalData()) {
            if (!ConnectionUtil.getInstance().isOnline()) {
                // When offline, only a toast is shown and no broadcast is sent.
                Toast.makeText(context, context.getString(R.string.messages_view_person_details_offline), Toast.LENGTH_SHORT).show();
            } else {
                JSONGetClientDetailsRequest getClientDetailsRequest = new JSONGetClientDetailsRequest();
                // The request is keyed by the person's SOR id.
                getClientDetailsRequest.setClientID(person.getSORID());
                // init switches the shared util to getClientDetailsResponse before the request is
                // sent.
                serverRequestUtil.init(context, getClientDetailsResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
                serverRequestUtil.getClientDetails(getClientDetailsRequest);
            }
        } else {
            Intent intent = new Intent(BROADCAST_PERSON_DETAILS_LOADED);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private final ServerResponse getClientDetailsResponse = new ServerResponse() {
        // Runs on whatever thread serverRequestUtil delivers on; unlike the search reply, it
        // stores directly without moving to the io thread.
        @Override public void onServerResponse(final HTTPResult result) {
            JSONObject jObj = result.getJsonResponse();

            // A null reply sends no broadcast.
            if (null != jObj) {
                final Gson gson = new Gson();
                try {
                    // The person and its cases are stored in one transaction; true is passed here,
                    // where the search path passes false.
                    final JSONSearchDetails jsonSearchDetails = gson.fromJson(jObj.toString(2), JSONSearchDetails.class);

                    Transaction.run(new Transaction.Work() {
                        @Override public void work() throws Exception {
                            Person person = jsonSearchDetails.insertPerson(context, true);
                            jsonSearchDetails.insertCaseList(context, person);
                        }
                    });
                } catch (JSONException e) {
                    // A JSONException from pretty-printing is logged, and the broadcast below
                    // still goes out.
                    LogUtil.error(TAG, e);
                }

                Intent intent = new Intent(BROADCAST_PERSON_DETAILS_LOADED);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    };

    private void hideProgressBar() {
        // Posted to the main looper so it can be called from the io thread, because views may only
        // be changed on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
