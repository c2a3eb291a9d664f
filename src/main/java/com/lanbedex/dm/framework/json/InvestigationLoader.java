/*
 * Downloads investigation data from the server, writes it into the local database and tells the
 * rest of the app through local broadcasts. There are three flows. parseInvestigationsList upserts
 * investigation headers. loadInvestigationDetails sends a request whose reply, handled by
 * investigationDetailsResponse, goes to parseInvestigationDetails. getInvestigationsOfflineData
 * makes a bulk request whose reply feeds both parsers plus visits, reminders, emergency cases and
 * saved configuration. Server replies are parsed on a DMExecutors I/O thread, and progress-bar
 * changes are posted back to the main thread. Fields set when a request is sent are read when its
 * reply arrives, so each instance expects one request in flight at a time.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Allegation;
import com.lanbedex.dm.framework.db.AllegationDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.DynamicScreenItemDao;
import com.lanbedex.dm.framework.db.Intake;
import com.lanbedex.dm.framework.db.IntakeDao;
import com.lanbedex.dm.framework.db.IntakeLink;
import com.lanbedex.dm.framework.db.IntakeLinkDao;
import com.lanbedex.dm.framework.db.Investigation;
import com.lanbedex.dm.framework.db.InvestigationDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.logic.FormHelpPreference;

/**
 * Loads Investigation data into Android application from the server.
 */
public class InvestigationLoader extends OfflineDataLoader {

    private static final String TAG = "InvestigationLoader";

    private final Context context;

    /**
     * SOR ID of the investigation whose details are loading. loadInvestigationDetails sets it from
     * the caller; the details reply then replaces it with the ID the server returned. It is the ID
     * sent in the details-loaded broadcast.
     */
    private String investigationSorID;

    /**
     * Sent as the KEY_SHOW_SCREEN extra of the details-loaded broadcast. It is overwritten on
     * every loadInvestigationDetails call.
     */
    private boolean showScreen;

    /**
     * The configuration JSON, to be saved as an offline resource for the post login activities
     * when the getInvestigationsOfflineDataResponse response is received.
     */
    private JSONObject configJSON;

    /**
     * IDs from listCurrentDownloadIDs, sent in the bulk offline request. They are passed to
     * updateDownloadedIDs only after a non-null, non-cancelled reply has been parsed.
     */
    private List<String> investigationIDs;

    /**
     * When true, each details-loaded broadcast also starts a DocumentsLoader for that single
     * investigation.
     */
    private boolean downloadDocuments;

    /**
     * May be null, and every use checks for that. It is made visible when a reply arrives and
     * hidden by posting to the view, because hiding happens from the I/O thread.
     */
    private final ProgressBar progressBar;

    /**
     * Receives the parsed or already stored Investigation. It may be null, and it is replaced by
     * each loadInvestigationDetails call.
     */
    private InvestigationLoadedListener investigationLoadedListener;

    /**
     * These four fields are filled by the inject call in the constructor and are not set before
     * it.
     */
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    FormHelpPreference formHelpPreference;

    /**
     * Injection runs first so that serverRequestUtil, sharedPreferences and the other injected
     * fields are ready before any method here reads them.
     */
    public InvestigationLoader(Context context, ProgressBar progressBar) {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        this.context = context;
        this.progressBar = progressBar;
    }

    /**
     * If the list is already marked loaded, or the device is offline, receivers are told at once
     * that the list is ready. Otherwise this method sends no broadcast.
     */
    public void loadAllInvestigations() {
        if (sharedPreferences.isInvestigationListLoaded() || !ConnectionUtil.getInstance().isOnline()) {
            broadcastInvestigationsListLoaded();
        }
    }

    /**
     * Upserts each header in the array, links its current intakes and, for investigations whose
     * details are not loaded yet, its members. It also marks investigations assigned since the
     * last login as new. A null array skips all database work, but the list is still flagged as
     * loaded, the download time is stamped and the list-loaded broadcast is still sent.
     */
    public void parseInvestigationsList(final JSONArray investigationsArray) {
        if (investigationsArray != null) {
            final Gson gson = new Gson();
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws SQLException, JSONException {
                    InvestigationDao investigationDao = InvestigationDao.getInstance();

                    // An empty array does no database work.
                    int jsonHeaderLength = investigationsArray.length();
                    if (jsonHeaderLength > 0) {
                        for (int i = 0; i < jsonHeaderLength; i++) {
                            JSONObject jsonObject = investigationsArray.getJSONObject(i);
                            // The indented string is what Gson reads, and it is also reused in the
                            // error log if conversion fails.
                            String jsonHeaderString = jsonObject.toString(2);
                            try {
                                // A JsonSyntaxException here is logged, and only this element is
                                // skipped; the loop goes on with the next header.
                                JSONInvestigationHeader jsonHeader = gson.fromJson(jsonHeaderString, JSONInvestigationHeader.class);
                                // A new investigation gets showInList set to true before insert.
                                // An existing one is updated in place with the header fields, and
                                // its showInList value is left as stored.
                                Investigation investigation = investigationDao.readAtMostOneBySORID(jsonHeader.getInvestigationID());
                                // Update the minimum investigation information
                                if (investigation == null) {
                                    investigation = new Investigation();
                                    Investigation newInvestigation = jsonHeader.assignInvestigationHeaderDetails(context, investigation);
                                    newInvestigation.setShowInList(true);
                                    investigationDao.insert(newInvestigation);
                                } else {
                                    investigationDao.update(jsonHeader.assignInvestigationHeaderDetails(context, investigation));
                                }
                                // Current intakes are linked for both new and existing
                                // investigations.
                                insertIntakes(jsonHeader.getIntakes(), investigation, IntakeLink.Relationship.CURRENT);
                                // If Investigation details are not loaded then load clients
                                // part of investigationHeaderDetailsList too.
                                if (!investigation.isDetailsLoaded()) {
                                    // An empty list is passed for other members, so only
                                    // investigation members are linked at the header stage, with
                                    // detailsLoaded false.
                                    insertClients(context, jsonHeader.getInvestigationMembers(), new ArrayList<JSONClient>(),
                                            investigation, false);
                                }
                                // Mark unread investigation
                                Date lastLoginDate = sharedPreferences.getLastLoginDate();
                                Date investigationDate = investigation.getDateTimeAssigned();
                                // A null last-login date marks every investigation as new.
                                // Example: last login at 09:00 and assigned at 10:00 means after()
                                // is true, so the investigation is marked new; assigned at 08:00
                                // is not marked.
                                if (lastLoginDate == null || investigationDate.after(lastLoginDate)) {
                                    sharedPreferences.markInvestigationAsNew(investigation.getSORID());
                                }
                            } catch (JsonSyntaxException e) {
                                LogUtil.error(TAG, "Error converting InvestigationHeader json to value object '" + jsonHeaderString + "'.", e);
                            }
                        }
                    }
                }
            });
        }
        // These run even when the array is null or elements failed. After this,
        // loadAllInvestigations broadcasts at once instead of waiting.
        sharedPreferences.setInvestigationListLoaded(true);
        sharedPreferences.setInvestigationDownloadTime(new Date());
        broadcastInvestigationsListLoaded();
    }

    /**
     * Creates or updates each client and links it to the investigation. Investigation members get
     * member=true and are linked only if the investigation's client list does not already contain
     * the client. Other members get member=false and a new link every time. jsonClients is
     * iterated without a null check, so callers must pass a list; jsonOtherClients may be null.
     * Dynamic screens and custom data are written in a second pass.
     */
    private void insertClients(Context context, List<JSONClient> jsonClients, List<JSONClient> jsonOtherClients, Investigation investigation,
                               boolean detailsLoaded) throws SQLException {
        // The client list is read once, before any new links are added in this call.
        List<Client> clients = investigation.getClients();
        for (JSONClient jsonClient : jsonClients) {
            Client client = jsonClient.insertClient(context, detailsLoaded);
            // contains relies on Client equality, so a client that is already stored and linked
            // gets no second member link.
            if (!clients.contains(client)) {
                ClientLink clientLink = new ClientLink();
                clientLink.setClient(client);
                clientLink.setMember(true);
                clientLink.setRole(jsonClient.getRole());
                clientLink.setTags(jsonClient.getTags());
                clientLink.setClientRelatable(investigation);
                Boolean isReadOnly = jsonClient.isReadOnly();
                // A null value from the server leaves the ClientLink default for read-only.
                if (isReadOnly != null) {
                    clientLink.setReadOnly(isReadOnly);
                }
                ClientLinkDao.getInstance().insert(clientLink);
            }
        }
        if (jsonOtherClients != null) {
            for (JSONClient jsonClient : jsonOtherClients) {
                Client client = jsonClient.insertClient(context, detailsLoaded);
                ClientLink clientLink = new ClientLink();
                clientLink.setClient(client);
                clientLink.setMember(false);
                clientLink.setRole(jsonClient.getRole());
                clientLink.setTags(jsonClient.getTags());
                Boolean isReadOnly = jsonClient.isReadOnly();
                if (isReadOnly != null) {
                    clientLink.setReadOnly(isReadOnly);
                }
                clientLink.setClientRelatable(investigation);
                ClientLinkDao.getInstance().insert(clientLink);
            }
        }
        /* Inserts the dynamic screens and custom data of all clients
            once their links have been created.
         */
        for (JSONClient jsonClient : jsonClients) {
            jsonClient.insertDynamicScreens();
            jsonClient.insertCustomData();
        }
        if (jsonOtherClients != null) {
            for (JSONClient jsonClient : jsonOtherClients) {
                jsonClient.insertDynamicScreens();
                jsonClient.insertCustomData();
            }
        }
    }

    /**
     * Inserts all {@link JSONIntake Intakes} from JSON.
     *
     * @param jsonIntakes     list of intakes
     * @param investigation   the investigation the intakes are linked to
     * @param relationship    relationship with the investigation
     */
    private void insertIntakes(List<JSONIntake> jsonIntakes, Investigation investigation, IntakeLink.Relationship relationship) throws SQLException {
        // A null list adds no intakes and no links.
        if (jsonIntakes == null) {
            return;
        }

        Date lastLoginDate = sharedPreferences.getLastLoginDate();

        IntakeDao intakeDao = IntakeDao.getInstance();
        IntakeLinkDao intakeLinkDao = IntakeLinkDao.getInstance();

        for (JSONIntake jsonIntake : jsonIntakes) {
            // Lookup is by SOR ID, so an intake shared by several investigations is stored once
            // and only linked again.
            Intake intake = intakeDao.readBySORID(jsonIntake.getIntakeID());
            if (intake == null) {
                intake = jsonIntake.assignIntakeDetails(new Intake());
                intakeDao.insert(intake);
                jsonIntake.assignReporterDetails(intake);
                jsonIntake.insertCustomData(intake);
                // If intake was assigned to the current user after last login then mark it as new
                Date lastAssignedDate = intake.getAssignedDateTime();
                String assignedUserName = intake.getAssignedUserName();
                // An intake is marked new only when all three hold: the relationship is CURRENT
                // (prior intakes are never marked), it is assigned to the logged-in username, and
                // it was assigned after the last login or there is no last login. Example: user A,
                // last login at 09:00, intake assigned to A at 11:00 means it is marked new.
                if (relationship.equals(IntakeLink.Relationship.CURRENT)
                        && sharedPreferences.getUsername().equals(assignedUserName)
                        && (lastLoginDate == null || lastAssignedDate.after(lastLoginDate))) {
                    sharedPreferences.markIntakeAsNew(intake.getSORID());
                }
            }

            // The link is created for both new and existing intakes.
            intakeLinkDao.insert(new IntakeLink(intake, investigation, relationship));
        }
    }

    /**
     * Inserts all {@link JSONAllegation Allegations} from JSON.
     *
     * @param jsonAllegations the allegations for the investigation (from JSON)
     */
    private void insertAllegations(JSONAllegationContainer jsonAllegations, Investigation investigation) throws SQLException {
        List<JSONAllegation> jsonCurrent = jsonAllegations.getCurrent();
        // Current
        if (jsonCurrent != null) {
            AllegationDao allegationDao = AllegationDao.getInstance();
            for (JSONAllegation jsonAllegation : jsonCurrent) {
                Allegation allegation = jsonAllegation.assignAllegationDetails(context, investigation, investigation, true, true);
                if (allegation != null) {
                    allegation.setInvestigationSorID(investigation.getSorID());
                    allegation.setInvestigationReference(investigation.getReference());
                    allegationDao.update(allegation);
                }
            }
        }
        // Prior
        List<JSONAllegation> jsonPrior = jsonAllegations.getPrior();
        if (jsonPrior != null) {
            for (JSONAllegation jsonAllegation : jsonPrior) {
                jsonAllegation.assignAllegationDetails(context, investigation, investigation, true, false);
            }
        }
    }

    /**
     * Broadcast message to inform loading of investigations list.
     */
    private void broadcastInvestigationsListLoaded() {
        // Carries no extras; receivers match on the action string alone.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BROADCAST_ALL_INVESTIGATIONS_LOADED));
    }

    /**
     * Broadcast message to inform loading of investigation details.
     */
    private void broadcastInvestigationDetailsLoaded(String investigationID) {
        // Reads showScreen and downloadDocuments as they are at send time, so the values come from
        // the most recent loadInvestigationDetails call. When documents are wanted, a one-element
        // ID list is handed to a new DocumentsLoader for this investigation.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent response = new Intent(BROADCAST_INVESTIGATIONS_DETAILS_LOADED);
        response.putExtra(KEY_INVESTIGATION_ID, investigationID);
        response.putExtra(KEY_SHOW_SCREEN, showScreen);
        localBroadcastManager.sendBroadcast(response);
        if (downloadDocuments) {
            // Download documents for the investigation
            List<String> investigationIDs = new ArrayList<>();
            investigationIDs.add(investigationID);
            DocumentsLoader documentsLoader = new DocumentsLoader(context);
            documentsLoader.loadDocuments(investigationIDs, VisitRelatable.RELATABLE_TYPE.INVESTIGATION);
        }
    }

    /**
     * Loads the investigation details from the server for the specified investigationSORID
     *
     * @param investigation       the investigation
     * @param showScreen          true - show screen after loading details, false - details only
     * @param listener            the listener used to notify calling method of completion of loading
     * @param shouldDownloadDocuments whether to download the documents linked to the investigation
     */
    public void loadInvestigationDetails(final Investigation investigation, boolean showScreen, InvestigationLoadedListener listener, boolean shouldDownloadDocuments) {

        this.showScreen = showScreen;
        this.investigationLoadedListener = listener;
        this.downloadDocuments = shouldDownloadDocuments;
        investigationSorID = investigation.getSorID();

        boolean isOnline = ConnectionUtil.getInstance().isOnline();
        if (isOnline) {
            // Already loaded details are not downloaded again. The broadcast goes out before the
            // listener is called.
            if (investigation.isDetailsLoaded()) {
                broadcastInvestigationDetailsLoaded(investigationSorID);

                if (investigationLoadedListener != null) {
                    investigationLoadedListener.onLoaded(investigation);
                }
            } else {
                JSONInvestigationDetailsRequest request = new JSONInvestigationDetailsRequest();
                request.setInvestigationID(investigationSorID);

                // The request carries the SOR IDs of every intake already linked to the
                // investigation, read inside Transaction.get. Example: two linked intakes with IDs
                // I1 and I2 produce the list [I1, I2].
                List<String> intakeIds = Transaction.get(new Transaction.Getter<List<String>>() {
                    @Override
                    public List<String> get() throws Exception {
                        List<String> ids = new ArrayList<>();
                        for (IntakeLink intakeLink : investigation.getIntakes()) {
                            ids.add(intakeLink.getIntake().getSORID());
                        }
                        return ids;
                    }
                });
                request.setIntakeIDs(intakeIds);

                // init binds the shared request util to this response handler and must come before
                // the read call. A later init on the same util replaces the handler.
                serverRequestUtil.init(context, investigationDetailsResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
                serverRequestUtil.readInvestigationDetails(request);
            }
        } else {
            // Offline, receivers are told to show whatever is stored, even if details were never
            // loaded.
            broadcastInvestigationDetailsLoaded(investigationSorID);
        }
    }

    /**
     * The response listener for readInvestigationDetails(JSONInvestigationDetailsRequest request)
     */
    private final ServerResponse investigationDetailsResponse = new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult result) {
            // This runs before the I/O work starts; the matching hide is posted to the view at the
            // end.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            DMExecutors.ioThread(() -> {
                JSONObject response = result.getJsonResponse();
                if(response != null) {
                    try {
                        Gson gson = new Gson();
                        JSONInvestigationDetails jsonInvestigationDetails = gson.fromJson(response.toString(), JSONInvestigationDetails.class);

                        // Parse data JSON
                        investigationSorID = jsonInvestigationDetails.getInvestigationID();
                        // Read from the raw JSON object, because Gson conversion does not expose
                        // it.
                        JSONObject externalFormData = response.optJSONObject("externalFormData");
                        parseInvestigationDetails(jsonInvestigationDetails, externalFormData);
                    } catch (JsonSyntaxException e) {
                        LogUtil.error(TAG, "Error converting InvestigationDetails json to value object '" + response.toString() + "'.", e);
                    }
                }

                // Sent after parsing, so receivers see the stored details when they read the
                // database.
                broadcastInvestigationDetailsLoaded(investigationSorID);

                if (progressBar != null) {
                    // View changes must happen on the main thread, so hiding is posted from the
                    // I/O thread.
                    progressBar.post(() -> progressBar.setVisibility(View.GONE));
                }
            });
        }
    };

    /**
     * Same as the two-argument form, with no external form data.
     */
    public void parseInvestigationDetails(final JSONInvestigationDetails jsonInvestigationDetails) {
        parseInvestigationDetails(jsonInvestigationDetails, null);
    }

    /**
     * Given the json details of an investigation, parses the details into the database.
     *
     * @param jsonInvestigationDetails the investigation to parse
     */
    public void parseInvestigationDetails(final JSONInvestigationDetails jsonInvestigationDetails, final JSONObject formExternalData) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws SQLException, JSONException {

                InvestigationDao investigationDao = InvestigationDao.getInstance();
                Investigation investigation = investigationDao.readAtMostOneBySORID(jsonInvestigationDetails.getInvestigationID());

                // insert or update
                if (investigation == null) {
                    investigation = new Investigation();
                    investigationDao.insert(jsonInvestigationDetails.assignInvestigationHeaderDetails(context, investigation));
                } else {
                    investigationDao.update(jsonInvestigationDetails.assignInvestigationHeaderDetails(context, investigation));
                }

                // Case worker contact details
                jsonInvestigationDetails.addCaseWorkerDetails(investigation);

                // Don't load details if already loaded
                if (!investigation.isDetailsLoaded()) {
                    // Investigation members
                    insertClients(context, jsonInvestigationDetails.getInvestigationMembers(), jsonInvestigationDetails.getOtherMembers(),
                            investigation, true);
                    // Allegations
                    JSONAllegationContainer jsonAllegations = jsonInvestigationDetails.getAllegation();
                    // Allegations are inserted after client links exist, since
                    // assignAllegationDetails is given the investigation that now holds those
                    // links.
                    insertAllegations(jsonAllegations, investigation);
                    // Prior intakes
                    insertIntakes(jsonInvestigationDetails.getPriorIntakes(), investigation, IntakeLink.Relationship.PRIOR);
                    // Documents
                    DocumentsLoader.insertDocuments(jsonInvestigationDetails.getDocumentHeaders(), investigation);
                    // External participants
                    ClientLoader.insertParticipants(jsonInvestigationDetails.getParticipants(), investigation);
                    // Notes
                    NotesLoader.insertNotes(context, fileCacheUtil, jsonInvestigationDetails.getNotes(), investigation);
                    // Assessments
                    FormLoader.insertAssessments(fileCacheUtil, jsonInvestigationDetails.getAssessments(), investigation);
                    // Forms
                    FormLoader.insertForms(fileCacheUtil, jsonInvestigationDetails.getForms(), investigation);
                    // Media
                    MediaFileLoader.insertMediaFiles(context, fileCacheUtil, investigation, jsonInvestigationDetails.getAttachmentHeaders());

                    // Custom data
                    jsonInvestigationDetails.insertCustomData(investigation);
                    // Check to see if this investigation is a visit, if so we need to insert the visit
                    if (jsonInvestigationDetails.isVisit()) {
                        jsonInvestigationDetails.insertVisit(investigation);
                    }
                    // Dynamic screens
                    DynamicScreenLoader.insertDynamicScreenItems(jsonInvestigationDetails.getDynamicScreens(), investigation);
                    // Intake level dynamic screens
                    List<DynamicScreenItem> jsonIntakeDynamicScreens = jsonInvestigationDetails.getIntakeDynamicScreens();
                    DynamicScreenItemDao screenItemDao = DynamicScreenItemDao.getInstance();
                    // Each item's related ID is looked up as an intake SOR ID, and items with no
                    // stored intake are skipped. The index passed is the position in the full
                    // list, so skipped items leave gaps. Example: three items where item 1 has no
                    // intake means items 0 and 2 are inserted with indexes 0 and 2.
                    for (int i = 0; i < jsonIntakeDynamicScreens.size(); i++) {
                        DynamicScreenItem screenItem = jsonIntakeDynamicScreens.get(i);
                        Intake intake = IntakeDao.getInstance().readBySORID(screenItem.getRelatedID());
                        if (intake != null) {
                            DynamicScreenLoader.insertDynamicScreenItem(intake, screenItemDao, i, screenItem);
                        }
                    }
                    // Only set details loaded once everything above was parsed without an exception.
                    investigation.setDetailsLoaded(true);
                    // Persists detailsLoaded, so later calls skip the block above and only refresh
                    // the header and case worker details.
                    InvestigationDao.getInstance().update(investigation);
                }

                // Set the download date of investigations that were downloaded
                Map<String, Long> allDownloadedInvestigationIDs = sharedPreferences.getAllDownloadedInvestigationIDsAndDates(context);
                // The map is keyed by SOR ID with millisecond timestamps. Only investigations
                // present in it get a download date and the downloaded flag.
                if(allDownloadedInvestigationIDs.containsKey(investigation.getSorID())) {
                    investigation.setDateDownloaded(new Date(allDownloadedInvestigationIDs.get(investigation.getSorID())));
                    investigation.setDownloaded(true);
                    InvestigationDao.getInstance().update(investigation);
                }

                // Mark investigation as unread
                Date lastLoginDate = sharedPreferences.getLastLoginDate();
                Date investigationDate = investigation.getDateTimeAssigned();
                // Same rule as for headers: no last login, or assigned after it, marks the
                // investigation new.
                if (lastLoginDate == null || investigationDate.after(lastLoginDate)) {
                    sharedPreferences.markInvestigationAsNew(investigation.getSORID());
                }

                // Notify activity of investigation loading
                if (investigationLoadedListener != null) {
                    // Called on whatever thread parsed the details. From the details reply, this
                    // is the I/O thread.
                    investigationLoadedListener.onLoaded(investigation);
                }
            }
        });
    }

    /**
     * Stores the config JSON and the current download IDs in fields, because the response handler
     * saves both once parsing ends. The request lists every investigation ID queued for download.
     */
    public void getInvestigationsOfflineData(JSONObject json) {
        // Stash the config json so that we can save it when downloads are complete.
        this.configJSON = json;

        investigationIDs = sharedPreferences.listCurrentDownloadIDs();
        JSONMultipleInvestigationDetailsRequest jsonMultipleInvestigationDetails = new JSONMultipleInvestigationDetailsRequest();
        jsonMultipleInvestigationDetails.setInvestigationIDs(investigationIDs);

        // Rebinds the shared request util to the bulk-download handler, replacing any details
        // handler bound earlier.
        serverRequestUtil.init(context, getInvestigationsOfflineDataResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.getInvestigationsOfflineData(jsonMultipleInvestigationDetails);
    }

    /**
     * The response listener for getInvestigationsOfflineData
     */
    private final ServerResponse getInvestigationsOfflineDataResponse = new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult result) {
            onDataDownloaded(context);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            DMExecutors.ioThread(() -> {
                JSONObject response = result.getJsonResponse();
                // Stop if there is no response or loading was cancelled
                if (response == null || isCancelled()) {
                    if (progressBar != null) {
                        progressBar.post(() -> progressBar.setVisibility(View.GONE));
                    }
                    broadcastAllInvestigationDetailsLoaded(false);
                    return;
                }

                // Investigations list
                if (response.has("investigationHeaderDetailsList")) {
                    JSONArray investigationsArray = response.optJSONArray("investigationHeaderDetailsList");
                    // parseInvestigationsList also sends the list-loaded broadcast, before any
                    // details are parsed.
                    parseInvestigationsList(investigationsArray);
                }

                // Investigations
                if (response.has("investigationDetailsList")) {
                    // The try surrounds the whole loop, so one bad element stops the elements
                    // after it while those already parsed stay stored.
                    try {
                        Gson gson = new Gson();
                        JSONArray investigationDetailsArray = response.getJSONArray("investigationDetailsList");
                        int actualArrayLength = investigationDetailsArray.length();
                        for (int i = 0; i < actualArrayLength; i++) {
                            // Convert data json to value object
                            JSONObject jsonInvestigationObject = investigationDetailsArray.getJSONObject(i);
                            JSONInvestigationDetails jsonInvestigationDetails = gson.fromJson(jsonInvestigationObject.toString(2), JSONInvestigationDetails.class);
                            // Extract externalFormData JSONObject form JSONInvestigationDetails JSON object
                            JSONObject externalFormData = jsonInvestigationObject.optJSONObject("externalFormData");
                            // Parse data JSON
                            parseInvestigationDetails(jsonInvestigationDetails, externalFormData);
                        }
                    } catch (JsonSyntaxException e) {
                        LogUtil.error(TAG, "Error converting InvestigationDetails json to value object '" + response.toString() + "'.", e);
                    } catch (JSONException e) {
                        LogUtil.error(TAG, "Error parsing JSON '" + response.toString() + "'.", e);
                    }
                }
                // Save info for post login activities
                sharedPreferences.updateDownloadedIDs(investigationIDs);
                saveConfiguration(context, sharedPreferences, fileCacheUtil, configJSON, formHelpPreference);

                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        saveUserCustomData(response, sharedPreferences);
                    }
                });


                if (response.has("investigationHeaderDetailsList")) {
                    JSONArray investigationsArray = response.optJSONArray("investigationHeaderDetailsList");
                    parseInvestigationsList(investigationsArray);
                }

                if (response.has("investigationDetailsList")) {
                    try {
                        Gson gson = new Gson();
                        JSONArray investigationDetailsArray = response.getJSONArray("investigationDetailsList");

                        int actualArrayLength = investigationDetailsArray.length();
                        for (int i = 0; i < actualArrayLength; i++) {
                            JSONObject jsonInvestigationObject = investigationDetailsArray.getJSONObject(i);

                            JSONInvestigationDetails jsonInvestigationDetails = gson.fromJson(jsonInvestigationObject.toString(2), JSONInvestigationDetails.class);

                            JSONObject externalFormData = jsonInvestigationObject.optJSONObject("externalFormData");

                            parseInvestigationDetails(jsonInvestigationDetails, externalFormData);
                        }
                    } catch (JsonSyntaxException e) {
                        LogUtil.error(TAG, "Error converting InvestigationDetails json to value object '" + response.toString() + "'.", e);
                    } catch (JSONException e) {
                        LogUtil.error(TAG, "Error parsing JSON '" + response.toString() + "'.", e);
                    }
                }

                // Visits are parsed with today's date without a time part. A null second argument
                // is passed to the loader.
                if (response.has("visits")) {
                    VisitsLoader visitsLoader = new VisitsLoader(context, null);
                    visitsLoader.setVisitDate(DateUtil.getCurrentDateWithoutTime());
                    visitsLoader.parseServerResponse(response);
                }

                if (response.has("reminders")) {
                    RemindersLoader remindersLoader = new RemindersLoader(context, null);
                    remindersLoader.parseServerResponse(response);
                }

                // Emergency cases are parsed in their own Transaction.Work, separate from the
                // details transactions.
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        new EmergencyCaseLoader().parseEmergencyCasesResponse(response);
                    }
                });

                // Run in the UI Thread
                Handler handler = new Handler(Looper.getMainLooper());
                // Hiding the bar and sending the success broadcast are posted to the main looper,
                // so they run after the I/O work above finishes.
                handler.post(() -> {
                    // Hide progress indicator on completion
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    // Notify activity of investigation details loading
                    broadcastAllInvestigationDetailsLoaded(true);
                });
            });
        }
    };

    /**
     * Requests summaries for the given IDs. The reply's "data" array goes through
     * parseInvestigationsList, which also sends the list-loaded broadcast. parsingCompleteIntent
     * is broadcast in every case, including a null reply or one without "data".
     */
    void loadMissingInvestigationSummaries(List<String> investigationIDs, final Intent parsingCompleteIntent) {
        ServerResponse summariesResponse = result -> {
            JSONObject response = result.getJsonResponse();
            if (response != null && response.has("data")) {
                JSONArray investigationArray = response.optJSONArray("data");
                parseInvestigationsList(investigationArray);
            }
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            localBroadcastManager.sendBroadcast(parsingCompleteIntent);
        };

        // Rebinds the shared request util to this summaries callback before sending.
        serverRequestUtil.init(context, summariesResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        JSONInvestigationSummariesRequest jsonInvestigationSummariesRequest = new JSONInvestigationSummariesRequest();
        jsonInvestigationSummariesRequest.setInvestigationIDs(investigationIDs);
        serverRequestUtil.getGetInvestigationSummaries(jsonInvestigationSummariesRequest);
    }

    /**
     * Broadcast message to inform loading of investigations details in getInvestigationsOfflineData().
     */
    private void broadcastAllInvestigationDetailsLoaded(boolean success) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent response = new Intent(BROADCAST_MULTIPLE_INVESTIGATIONS_DETAILS_LOADED);
        response.putExtra(SUCCESS, success);
        localBroadcastManager.sendBroadcast(response);
    }

    /**
     * Supplies OfflineDataLoader with this loader's fixed offline function name.
     */
    @Override
    String getOfflineFunctionName() {
        return "getInvestigationsOfflineData_p";
    }

    /**
     * Callback with the stored Investigation after details are loaded or found already loaded.
     */
    public interface InvestigationLoadedListener {
        void onLoaded(Investigation investigation);
    }

    /**
     * Extra keys read by receivers of the details-loaded and bulk details-loaded broadcasts.
     */
    public static final String KEY_INVESTIGATION_ID = "investigationID";
    public static final String KEY_SHOW_SCREEN = "showScreen";
    public static final String SUCCESS = "success";

    /**
     * Action strings for LocalBroadcastManager intents; receivers register for these to hear that
     * loading has finished.
     */
    public static final String BROADCAST_ALL_INVESTIGATIONS_LOADED = "allInvestigationsLoaded";
    public static final String BROADCAST_INVESTIGATIONS_DETAILS_LOADED = "investigationDetailsLoaded";
    public static final String BROADCAST_INVESTIGATION_DOWNLOAD = "investigationDownload";
    public static final String BROADCAST_MULTIPLE_INVESTIGATIONS_DETAILS_LOADED = "multipleInvestigationDetailsLoaded";
}
