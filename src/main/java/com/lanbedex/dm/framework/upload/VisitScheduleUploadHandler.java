/*
 * Sends visit changes to the server as create, update and delete requests, and lets callers queue
 * such changes with Uploader. The static createUploadRequest hands a visit's internal ID and SOR
 * ID to Uploader, which stores the request under the name returned by getName. The create and
 * modify paths first require the visit's related object to have an SOR ID. They then build a JSON
 * request whose 'with' dynamic field is rewritten from internal IDs to SOR IDs by
 * convertInternalIDsToSORIDs. Each path re-initialises the shared injected serverRequestUtil with
 * its own response handler before sending. The create response supplies the visit's SOR ID from
 * its visitID field, and the modify response copies the next visit times onto the related object
 * and saves it.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.res.Resources;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.ClientMultiSelectAdapter;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.db.ParticipantDAO;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.VisitDao;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONCreateVisitRequest;
import com.lanbedex.dm.framework.json.JSONDateTime;
import com.lanbedex.dm.framework.json.JSONDeleteVisitRequest;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.json.JSONUpdateVisitRequest;
import com.lanbedex.dm.framework.json.JSONUpdateVisitResponse;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the creation, modification and removal of visits to the server.
 */
public final class VisitScheduleUploadHandler extends BaseUploadHandler<Visit> {

    /**
     * Shared by all three upload paths; each one calls init on it with its own response handler
     * just before sending its request.
     */
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Handler that the static createUploadRequest passes to Uploader; it stays null until init or
     * getInstance runs.
     */
    private static UploadHandler instance;

    public VisitScheduleUploadHandler() {
        super(VisitDao.getInstance());
        // Fills the injected fields, so serverRequestUtil is usable only after this line; handlers
        // made by init or getInstance both pass through here.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Replaces the shared instance with a new handler on every call, unlike getInstance, which
     * creates one only when none exists yet.
     */
    public static void init() {
        instance = new VisitScheduleUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new VisitScheduleUploadHandler();
        }
        return instance;
    }

    /**
     * Queues a visit change through Uploader's overload that reads the online state from
     * ConnectionUtil and marks the request safe to upload. Automatic upload is the inverse of the
     * manual-upload preference, so with manual uploads on, the request is only stored.
     */
    public static void createUploadRequest(final Visit visit, UploadAction uploadAction, UploadHandlerGroup uploadHandlerGroup, final LanbedexSharedPreferences sharedPreferences) throws SQLException {

        long uploadSize;
        if (uploadAction.equals(UploadAction.OBJECT_CREATED)) {
            // Fixed size for create requests; every other action, including removal, uses 170.
            uploadSize = 166L;
        } else {
            uploadSize = 170L;
        }

        // Passes the static instance field rather than calling getInstance, so init or getInstance
        // must have run first; otherwise Uploader throws 'Upload handler cannot be null.'
        Uploader.createUploadRequest(
                instance,
                visit.getInternalID(),
                visit.getSorVisitID(),
                uploadAction,
                uploadSize,
                uploadHandlerGroup,
                !sharedPreferences.isManualUpload(),
                null);
    }

    @Override
    public String getLocalisedName(final UploadRequest uploadRequest) {
        // The request is not used; every visit request gets the same localised type label.
        Context context = DatabaseHelper.getInstance().getApplicationContext();
        Resources resources = context.getResources();
        return resources.getString(R.string.upload_object_type_visit);
    }

    @Override
    public String getErrorTitle(final UploadRequest uploadRequest) {
        return Transaction.get(new Transaction.Getter<String>() {
            public String get() throws Exception {
                // Reads the visit by its internal ID inside a transaction and uses its related
                // object's reference as the title.
                return VisitDao.getInstance().read(uploadRequest.getObjectInternalID()).getVisitRelatable().getReference();
            }
        });
    }

    @Override
    public String getErrorDescription(final UploadRequest uploadRequest) {
        final Context context = DatabaseHelper.getInstance().getApplicationContext();
        final Resources resources = context.getResources();
        return Transaction.get(new Transaction.Getter<String>() {
            public String get() throws Exception {
                final Visit visit = VisitDao.getInstance().read(uploadRequest.getObjectInternalID());

                String startDate = DateUtil.getSystemFormattedHumanReadableDate(context, visit.getStartDateTime());
                String startTime = DateUtil.getTimeFromDateTime(context, visit.getStartDateTime());
                String endDate = DateUtil.getSystemFormattedHumanReadableDate(context, visit.getEndDateTime());
                String endTime = DateUtil.getTimeFromDateTime(context, visit.getEndDateTime());
                // The template receives start date, start time, end date and end time in that
                // order, each formatted with the application context.
                return String.format(resources.getString(R.string.upload_error_visit_description), startDate, startTime, endDate, endTime);
            }
        });
    }

    @Override
    protected boolean performUploadCreate(final UploadRequest uploadRequest, final Visit visit) {
        // The related object must exist on the server before a visit can be added
        if (visit.getVisitRelatable().getSORID() == null) {
            return false;
        }

        JSONCreateVisitRequest jsonVisitRequest =
                Transaction.get(new Transaction.Getter<JSONCreateVisitRequest>() {
            @Override
            public JSONCreateVisitRequest get() throws SQLException {
                VisitRelatable visitRelatable = visit.getVisitRelatable();
                JSONCreateVisitRequest visitRequest = new JSONCreateVisitRequest();
                visitRequest.setRelatedID(visitRelatable.getSORID());
                visitRequest.setRelatedType(visitRelatable.getVisitRelatableType());
                visitRequest.setStartDateTime(JSONDateTime.from(visit.getStartDateTime()));
                visitRequest.setEndDateTime(JSONDateTime.from(visit.getEndDateTime()));

                Map<String, String> dataMap = new HashMap<>();

                // Each dynamic field is copied into the data map keyed by field ID, and a repeated
                // field ID keeps the last value. The 'with' field is first rewritten as a JSON
                // list of SOR IDs, which also overwrites the value on the visit's own DynamicData
                // object.
                for (DynamicData dynamicData : visit.getDynamicData()) {
                    List<ClientMultiSelectAdapter.SelectedItem> selectedItems = visit.getWithClients();
                    if (dynamicData.getFieldID().equals("with")) {
                        List<ClientMultiSelectAdapter.SelectedItem> clientIdsList = convertInternalIDsToSORIDs(selectedItems);
                        // A null result means at least one selected client or participant has no
                        // SOR ID yet, and the field then keeps its existing value. An empty or
                        // null selection gives an empty list, which Gson writes as [].
                        if (clientIdsList != null) {
                            dynamicData.setValue(new Gson().toJson(clientIdsList));
                        }
                    }
                    dataMap.put(dynamicData.getFieldID(), dynamicData.getValue());
                }
                visitRequest.setData(dataMap);
                return visitRequest;
            }
        });

        // The server's visitID field becomes the visit's SOR ID through
        // PostCreationServerResponse.
        ServerResponse creationResponse = new PostCreationServerResponse(uploadRequest, visit) {
            @Override
            protected String getSORID(JSONObject jsonResponse) throws JSONException {
                return jsonResponse.getString("visitID");
            }
        };

        // The shared instance is given this call's response handler and synchronous execution mode
        // before createVisit sends the request.
        serverRequestUtil.init(
                DatabaseHelper.getInstance().getApplicationContext(),
                creationResponse,
                null,
                HTTPExecutionMode.SYNCHRONOUS);

        serverRequestUtil.createVisit(jsonVisitRequest);

        // True is returned once createVisit has been issued; false is returned only when the
        // related object has no SOR ID.
        return true;
    }

    /**
     * Works all-or-nothing: it returns each item's SOR ID with the item's original type, or null
     * as soon as one item has no SOR ID. For example, a client with SOR ID c1 followed by a
     * participant without one gives null, not [c1].
     */
    private static List<ClientMultiSelectAdapter.SelectedItem> convertInternalIDsToSORIDs(final List<ClientMultiSelectAdapter.SelectedItem> internalIDs) {
        if (internalIDs == null) {
            return new ArrayList<>();
        }

        final List<ClientMultiSelectAdapter.SelectedItem> sorIDs = new ArrayList<>();

        final ClientDao clientDao = ClientDao.getInstance();
        final ParticipantDAO participantDAO = ParticipantDAO.getInstance();

        for (int i = 0, length = internalIDs.size(); i < length; i++) {
            final ClientMultiSelectAdapter.SelectedItem item = internalIDs.get(i);

            // Only CLIENT items are read from ClientDao; any other type is treated as a
            // participant and read from ParticipantDAO by the same ID.
            if (item.getType() == ClientMultiSelectAdapter.SelectedItem.Type.CLIENT) {
                String id = Transaction.get(new Transaction.Getter<Client>() {
                    @Override
                    public Client get() throws Exception {
                        return clientDao.readAtMostOne(item.getId());
                    }
                }).getSORID();
                if (!StringUtil.isNullOrEmpty(id)) {
                    sorIDs.add(new ClientMultiSelectAdapter.SelectedItem(id, item.getType()));
                } else {
                    return null;
                }
            } else {
                String id = Transaction.get(new Transaction.Getter<Participant>() {
                    @Override
                    public Participant get() throws Exception {
                        return participantDAO.readAtMostOne(item.getId());
                    }
                }).getSorID();
                if (!StringUtil.isNullOrEmpty(id)) {
                    sorIDs.add(new ClientMultiSelectAdapter.SelectedItem(id, item.getType()));
                } else {
                    return null;
                }
            }
        }
        return sorIDs;
    }

    @Override
    protected boolean performUploadModify(final String sorVisitID, final Visit visit, HashMap<String, String> arguments) {
        // The related object is read inside a transaction and kept in a final local, because the
        // response handler below updates and saves it.
        final VisitRelatable visitRelatable = Transaction.get(new Transaction.Getter<VisitRelatable>() {
            @Override
            public VisitRelatable get() throws Exception {
                return visit.getVisitRelatable();
            }
        });
        if (visitRelatable.getSORID() == null) {
            return false;
        }
        Context appContext = DatabaseHelper.getInstance()
                .getApplicationContext();

        JSONUpdateVisitRequest jsonVisitRequest = new JSONUpdateVisitRequest();
        // The server visit is identified by the stored SOR visit ID, and the client time is the
        // moment this request is built.
        jsonVisitRequest.setVisitID(sorVisitID);
        jsonVisitRequest.setStartDateTime(JSONDateTime.from(visit.getStartDateTime()));
        jsonVisitRequest.setEndDateTime(JSONDateTime.from(visit.getEndDateTime()));
        jsonVisitRequest.setRelatedID(visitRelatable.getSORID());
        jsonVisitRequest.setClientDateTime(JSONDateTime.from(new Date()));

        Map<String, String> dataMap = new HashMap<>();
        // Same 'with' rewrite as the create path: when the conversion returns null, the stored
        // value is sent unchanged.
        for (DynamicData dynamicData : visit.getDynamicData()) {
            if (dynamicData.getFieldID().equals("with")) {
                List<ClientMultiSelectAdapter.SelectedItem> clientIdsList = convertInternalIDsToSORIDs(visit.getWithClients());
                if (clientIdsList != null) {
                    dynamicData.setValue(new Gson().toJson(clientIdsList));
                }
            }
            dataMap.put(dynamicData.getFieldID(), dynamicData.getValue());
        }
        jsonVisitRequest.setData(dataMap);

        DMLocation location = visit.getVisitLocation();
        if (location != null && !StringUtil.isNullOrEmpty(location.getAddress())) {

            JSONLocation jsonLocation = new JSONLocation();
            jsonLocation.setAddress(location.getAddress());
            if (location.hasValidCoordinates()) {
                JSONCoordinates jsonCoordinates = new JSONCoordinates();
                jsonCoordinates.setLatitude(location.getLatitude());
                jsonCoordinates.setLongitude(location.getLongitude());
                jsonLocation.setCoordinates(jsonCoordinates);
            }
        }

        ServerResponse updateResponse = new ServerResponse() {
            @Override
            public void onServerResponse(final HTTPResult result) {
                // The response JSON is turned back into a string and parsed by Gson into
                // JSONUpdateVisitResponse; only the next-visit start and end times are used.
                final JSONObject jsonResponse = result.getJsonResponse();
                try {
                    String jsonString = null;
                    if (jsonResponse != null) {
                        jsonString = jsonResponse.toString(2);
                    }
                    Gson gson = new Gson();
                    JSONUpdateVisitResponse jsonResponseObj =
                            gson.fromJson(jsonString, JSONUpdateVisitResponse.class);
                    visitRelatable.setNextVisitStartDateTime(jsonResponseObj.getNextVisitStartDateTime());
                    visitRelatable.setNextVisitEndDateTime(jsonResponseObj.getNextVisitEndDateTime());
                    // The related object is saved in its own transaction after both next-visit
                    // times are set.
                    Transaction.run(new Transaction.Work() {
                        @Override
                        public void work() throws Exception {
                            visitRelatable.update();
                        }
                    });
                } catch (JSONException e) {
                    // Only a JSONException from toString is caught here, and in that case the
                    // related object is left unchanged.
                    LogUtil.error("VisitScheduleUploadHandler", "Error parsing case details json response", e);
                }
            }
        };

        serverRequestUtil.init(appContext, updateResponse, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.updateVisit(jsonVisitRequest);
        return true;
    }

    @Override
    protected void performUploadRemove(final String sorVisitID, HashMap<String, String> arguments) {
        // Removal needs no local visit: the request is built solely from the SOR visit ID, and the
        // inherited NOTHING_TO_DO response is registered for it.
        JSONDeleteVisitRequest jsonVisitRequest =
                new JSONDeleteVisitRequest(sorVisitID);

        serverRequestUtil.init(
                DatabaseHelper.getInstance().getApplicationContext(),
                NOTHING_TO_DO,
                null,
                HTTPExecutionMode.SYNCHRONOUS);

        serverRequestUtil.deleteVisit(jsonVisitRequest);
    }

    @Override
    public String getName() {
        // Uploader uses this value as the object type. It must match the key under which the
        // handler is registered in the UploadHandlerGroup, and queued requests are stored and
        // looked up under it.
        return "CaseVisitSchedule";
    }
}
