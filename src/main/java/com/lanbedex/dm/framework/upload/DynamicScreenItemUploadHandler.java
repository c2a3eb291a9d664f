/*
 * Uploads locally stored dynamic screen items to the server as create, modify and delete requests,
 * and supplies the display text for upload errors. createUploadRequest queues an upload and stores
 * the screen ID, the relatable's SOR id and the related type as arguments; performUploadCreate,
 * performUploadModify and performUploadRemove then send the requests. Create and modify both look
 * up the item's relatable and refuse to send while it has no SOR id. They then build a JSON body
 * whose data map has client select values swapped for client SOR ids, and send it synchronously
 * through the injected serverRequestUtil. Remove reads nothing from the database: its body comes
 * from the object ID and the stored arguments.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.res.Resources;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.DynamicScreenDao;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.DynamicScreenItemDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatableDao;
import com.lanbedex.dm.framework.dynamic.User;
import com.lanbedex.dm.framework.json.JSONCreateDynamicScreenItemRequest;
import com.lanbedex.dm.framework.json.JSONDeleteDynamicScreenItemRequest;
import com.lanbedex.dm.framework.json.JSONUpdateDynamicScreenItemRequest;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public final class DynamicScreenItemUploadHandler extends BaseUploadHandler<DynamicScreenItem> {
    private static final String DYNAMIC_ITEM_ID = "dynamicScreenDataID";
    /**
     * Keys into the upload argument map. createUploadRequest writes SCREEN_ID, RELATED_ID and
     * RELATED_TYPE; performUploadRemove reads all three back, and the User branches of create and
     * modify read RELATED_ID.
     */
    private static final String RELATED_ID = "relatedID";
    private static final String RELATED_TYPE = "relatedType";
    private static final String SCREEN_ID = "screenID";
    /**
     * Shared handler. init replaces it and getInstance creates it lazily; createUploadRequest puts
     * this field, not a fresh handler, into the request details.
     */
    private static UploadHandler instance;
    /**
     * Set by the component inject call in the constructor; every perform method calls init on it
     * again before sending.
     */
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    /**
     * Passes the item DAO to the base class, then injects serverRequestUtil, so the field is set
     * once construction returns.
     */
    public DynamicScreenItemUploadHandler() {
        super(DynamicScreenItemDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Always builds a new handler and replaces any existing one, unlike getInstance.
     */
    public static void init() {
        instance = new DynamicScreenItemUploadHandler();
    }

    /**
     * Creates the handler on the first call and returns that same object afterwards, until init
     * replaces it.
     */
    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new DynamicScreenItemUploadHandler();
        }
        return instance;
    }

    /**
     * Queues one upload for the item and records the arguments that the later requests need. The
     * relatable is looked up now, so its SOR id at queue time is what gets stored under
     * RELATED_ID.
     */
    public static void createUploadRequest(final DynamicScreenItem dynamicScreenItem, final UploadAction action, final UploadHandlerGroup group, final LanbedexSharedPreferences sharedPreferences) throws SQLException {
        List<UploadRequestDetails> details = new ArrayList<>();
        // The details hold both the item's internal ID and its dynamic screen data ID, together
        // with the requested action.
        details.add(new UploadRequestDetails(instance, dynamicScreenItem.getInternalID(), dynamicScreenItem.getDynamicScreenDataID(), action, 100L));
        DynamicScreenItemRelatable relatable = Transaction.get(new Transaction.Getter<DynamicScreenItemRelatable>() {
            @Override
            public DynamicScreenItemRelatable get() throws Exception {
                return DynamicScreenItemRelatableDao.getInstance().getRelatable(dynamicScreenItem.getRelatableID(), dynamicScreenItem.getRelatedType());
            }
        });
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put(SCREEN_ID, dynamicScreenItem.getScreenID());
        arguments.put(RELATED_ID, relatable.getSORID());
        arguments.put(RELATED_TYPE, dynamicScreenItem.getRelatedType().toString());
        // Passing !isManualUpload makes this flag true exactly when manual upload is not set in
        // the preferences.
        Uploader.createUploadRequests(details, group, !sharedPreferences.isManualUpload(), arguments);
    }

    @Override
    public String getLocalisedName(final UploadRequest request) {
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                DynamicScreenItem item = DynamicScreenItemDao.getInstance().read(request.getObjectInternalID());
                DynamicScreenData screenData = DynamicScreenLoader.read(item.getScreenID());
                Context context = DatabaseHelper.getInstance().getApplicationContext();
                return item.getFormattedViewScreenTitleText(screenData, context);
            }
        });
    }

    @Override
    public String getErrorTitle(final UploadRequest request) {
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                DynamicScreenItem item = DynamicScreenItemDao.getInstance().read(request.getObjectInternalID());
                return DynamicScreenItemRelatableDao.getInstance().getRelatable(item.getRelatableID(), item.getRelatedType()).getDynamicScreenReference();
            }
        });
    }

    @Override
    public String getErrorDescription(final UploadRequest request) {
        final Context context = DatabaseHelper.getInstance().getApplicationContext();
        final Resources resources = context.getResources();
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                DynamicScreenItem item = DynamicScreenItemDao.getInstance().read(request.getObjectInternalID());
                DynamicScreenData data = DynamicScreenLoader.read(item.getScreenID());
                DynamicScreenItemRelatable relatable = DynamicScreenItemRelatableDao.getInstance().getRelatable(item.getRelatableID(), item.getRelatedType());
                if (relatable instanceof ClientRelatable) {
                    ((ClientRelatable) relatable).getClients();
                } else {
                    new ArrayList<>();
                }
                String itemTitle = item.getFormattedTitleText(data, context);
                String itemContent = item.getFormattedContentText(data, context);
                // The template takes the title as its first argument and the content as its
                // second.
                return String.format(resources.getString(R.string.upload_error_dynamic_item_description), itemTitle, itemContent);
            }
        });
    }

    @Override
    protected boolean performUploadCreate(final UploadRequest request, final DynamicScreenItem input) {
        // The relatable must already exist on the server, because its SOR id is sent as the
        // related ID.
        if (Transaction.get(new Transaction.Getter<DynamicScreenItemRelatable>() {
            @Override
            public DynamicScreenItemRelatable get() throws SQLException {
                return DynamicScreenItemRelatableDao.getInstance().getRelatable(input.getRelatableID(), input.getRelatedType());
            }
        }).getSORID() == null) {
            return false;
        }
        // getSORID tells the base response class where to find the new server id in the create
        // reply, under the dynamicScreenDataID key.
        BaseUploadHandler<DynamicScreenItem>.PostCreationServerResponse response = new BaseUploadHandler<DynamicScreenItem>.PostCreationServerResponse(request, input) {
            @Override
            protected String getSORID(JSONObject response) throws JSONException {
                return response.getString("dynamicScreenDataID");
            }
        };
        JSONCreateDynamicScreenItemRequest postRequestData = Transaction.get(new Transaction.Getter<JSONCreateDynamicScreenItemRequest>() {
            @Override
            public JSONCreateDynamicScreenItemRequest get() throws SQLException {
                String relatableSORID;
                DynamicScreenItemRelatableDao relatableDao = DynamicScreenItemRelatableDao.getInstance();
                DynamicScreenItemRelatable relatable = relatableDao.getRelatable(input.getRelatableID(), input.getRelatedType());
                JSONCreateDynamicScreenItemRequest postRequestData = new JSONCreateDynamicScreenItemRequest();
                // A user relatable takes its SOR id from the stored upload arguments
                if (relatable instanceof User) {
                    // Create reads the argument map from the request itself, whereas modify
                    // receives the map as a parameter.
                    relatableSORID = request.getArguments().get(DynamicScreenItemUploadHandler.RELATED_ID);
                } else {
                    relatableSORID = relatable.getSORID();
                }
                postRequestData.setRelatedID(relatableSORID);
                postRequestData.setRelatedType(input.getRelatedType().toString());
                postRequestData.setScreenID(input.getScreenID());
                postRequestData.setMetaData(input.getMetaData());
                // The TypeToken keeps the generic List<FormField> type, so Gson builds FormField
                // objects from the screen's stored fields JSON.
                Type listType = new TypeToken<List<FormField>>() {
                }.getType();
                List<FormField> fields = (List) new Gson().fromJson(DynamicScreenDao.getInstance().readByScreenID(input.getScreenID()).getFields(), listType);
                postRequestData.setData(DynamicScreenItemUploadHandler.this.parseData(input, fields));
                return postRequestData;
            }
        });
        if (postRequestData == null) {
            return false;
        }
        // init must come before the create call: it binds the application context and the response
        // handler and selects synchronous mode for the request that follows.
        this.serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), response, null, HTTPExecutionMode.SYNCHRONOUS);
        this.serverRequestUtil.createDynamicScreenItem(postRequestData);
        return true;
    }

    @Override
    protected boolean performUploadModify(String objectID, final DynamicScreenItem input, final HashMap<String, String> argument) {
        // Built before the guard but used only if the request is sent. When the reply contains
        // dynamicScreenDataID, the handler writes that value onto input as its SOR id and updates
        // the row in its own transaction.
        ServerResponse response = result -> Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                JSONObject jsonResponse = result.getJsonResponse();
                if (jsonResponse.has("dynamicScreenDataID")) {
                    String parsedID = jsonResponse.get("dynamicScreenDataID").toString();
                    input.setSORID(parsedID);
                    DynamicScreenItemDao.getInstance().update(input);
                }
            }
        });
        if (Transaction.get(new Transaction.Getter<DynamicScreenItemRelatable>() {
            @Override
            public DynamicScreenItemRelatable get() throws SQLException {
                return DynamicScreenItemRelatableDao.getInstance().getRelatable(input.getRelatableID(), input.getRelatedType());
            }
        }).getSORID() == null) {
            return false;
        }
        JSONUpdateDynamicScreenItemRequest requestBody = Transaction.get(new Transaction.Getter<JSONUpdateDynamicScreenItemRequest>() {
            @Override
            public JSONUpdateDynamicScreenItemRequest get() throws SQLException {
                String relatableSORID;
                DynamicScreenItemRelatableDao relatableDao = DynamicScreenItemRelatableDao.getInstance();
                DynamicScreenItemRelatable relatable = relatableDao.getRelatable(input.getRelatableID(), input.getRelatedType());
                JSONUpdateDynamicScreenItemRequest requestBody = new JSONUpdateDynamicScreenItemRequest();
                // A user relatable takes its SOR id from the stored upload arguments
                if (relatable instanceof User) {
                    // Reads RELATED_ID from the passed argument map, which holds the SOR id
                    // captured when the upload was queued.
                    relatableSORID = argument.get(DynamicScreenItemUploadHandler.RELATED_ID);
                } else {
                    relatableSORID = relatable.getSORID();
                }
                requestBody.setRelatedID(relatableSORID);
                requestBody.setRelatedType(input.getRelatedType().toString());
                requestBody.setScreenID(input.getScreenID());
                requestBody.setDynamicScreenDataID(input.getDynamicScreenDataID());
                requestBody.setMetaData(input.getMetaData());
                Type listType = new TypeToken<List<FormField>>() {
                }.getType();
                List<FormField> fields = (List) new Gson().fromJson(DynamicScreenDao.getInstance().readByScreenID(input.getScreenID()).getFields(), listType);
                requestBody.setData(DynamicScreenItemUploadHandler.this.parseData(input, fields));
                return requestBody;
            }
        });
        if (requestBody == null) {
            return false;
        }
        this.serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), response, null, HTTPExecutionMode.SYNCHRONOUS);
        this.serverRequestUtil.updateDynamicScreenItem(requestBody);
        return true;
    }

    // Replaces local client IDs in client select fields with the clients' SOR ids; null if a client has none yet
    private HashMap<String, String> parseData(DynamicScreenItem input, List<FormField> fields) throws SQLException {
        // Copies the values into a new map, so the map returned by getValues is never changed.
        // Only fields of type clientselect are rewritten; all other values pass through. Example:
        // field f1 holds "42" and client 42 has SOR id "C-7", so data maps f1 to "C-7".
        HashMap<String, String> data = new HashMap<>(input.getValues());
        for (FormField field : fields) {
            if (field.getFieldType().equals("clientselect")) {
                String clientIDObjectString = data.get(field.getFieldID());
                // An empty or missing client value is sent as an empty string instead of being
                // left out.
                if (StringUtil.isNullOrEmpty(clientIDObjectString)) {
                    data.put(field.getFieldID(), "");
                } else {
                    // A stored value that is not numeric throws NumberFormatException here.
                    long clientID = Long.parseLong(clientIDObjectString);
                    Client client = ClientDao.getInstance().read(clientID);
                    // A single client without a SOR id makes the whole result null, not just that
                    // one field.
                    if (client.getSORID() == null) {
                        return null;
                    }
                    data.put(field.getFieldID(), client.getSORID());
                }
            }
        }
        return data;
    }

    @Override
    protected void performUploadRemove(String objectID, HashMap<String, String> argument) {
        JSONDeleteDynamicScreenItemRequest postRequestData = new JSONDeleteDynamicScreenItemRequest();
        postRequestData.setDynamicScreenDataID(objectID);
        postRequestData.setScreenID(argument.get(SCREEN_ID));
        postRequestData.setRelatedID(argument.get(RELATED_ID));
        postRequestData.setRelatedType(argument.get(RELATED_TYPE));
        this.serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), BaseUploadHandler.NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);
        this.serverRequestUtil.deleteDynamicScreenItem(postRequestData);
    }

    @Override
    public String getName() {
        return "DynamicScreenItem";
    }
}
