/*
 * Uploads changes to a relatable's dynamic table data as a single modify request, and names the
 * upload by the screen's view title. createUploadRequest queues an OBJECT_MODIFIED upload and
 * stores the relatable's SOR id at queue time under RELATABLE_SOR_ID. performUploadModify then
 * collects the relatable's dynamic data values for each field the screen defines. It sends them
 * synchronously through the injected serverRequestUtil and does not process the reply.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicScreen;
import com.lanbedex.dm.framework.db.DynamicScreenDao;
import com.lanbedex.dm.framework.db.DynamicTableData;
import com.lanbedex.dm.framework.db.DynamicTableDataDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatableDao;
import com.lanbedex.dm.framework.dynamic.User;
import com.lanbedex.dm.framework.json.JSONUpdateDynamicTableRequest;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public final class DynamicTableUploadHandler extends BaseUploadHandler<DynamicTableData> {
    private static final String DYNAMIC_ITEM_ID = "dynamicScreenDataID";
    private static final String RELATABLE_SOR_ID = "relatableSorID";
    private static final String RELATED_ID = "relatedID";
    private static final String RELATED_TYPE = "relatedType";
    private static final String SCREEN_ID = "screenID";
    private static UploadHandler instance;
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    public DynamicTableUploadHandler() {
        super(DynamicTableDataDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new DynamicTableUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new DynamicTableUploadHandler();
        }
        return instance;
    }

    /**
     * Always queues a modify, with a null second ID, whatever the state of the table data.
     */
    public static void createUploadRequest(final DynamicTableData dynamicTableData, final UploadHandlerGroup group, final LanbedexSharedPreferences sharedPreferences) throws SQLException {
        List<UploadRequestDetails> details = new ArrayList<>();
        details.add(new UploadRequestDetails(instance, dynamicTableData.getInternalID(), null, UploadAction.OBJECT_MODIFIED, 100L));
        DynamicDataRelatable relatable = Transaction.get(new Transaction.Getter<DynamicDataRelatable>() {
            @Override
            public DynamicDataRelatable get() throws Exception {
                return DynamicDataRelatableDao.getInstance().getRelatable(dynamicTableData.getRelatableID(), dynamicTableData.getRelatedType());
            }
        });
        HashMap<String, String> arguments = new HashMap<>();
        // The relatable's SOR id at queue time is the only argument stored.
        arguments.put(RELATABLE_SOR_ID, relatable.getSORID());
        Uploader.createUploadRequests(details, group, !sharedPreferences.isManualUpload(), arguments);
    }

    @Override
    public String getLocalisedName(final UploadRequest request) {
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                DynamicTableDataDao tableDataDao = DynamicTableDataDao.getInstance();
                DynamicTableData data = tableDataDao.read(request.getObjectInternalID());
                return DynamicScreenDao.getInstance().readByScreenID(data.getScreenID()).getViewScreenTitle();
            }
        });
    }

    @Override
    public String getErrorTitle(final UploadRequest request) {
        // Reuses the localised name, so the error title is the screen's view title; the
        // description is always empty.
        return getLocalisedName(request);
    }

    @Override
    public String getErrorDescription(UploadRequest request) {
        return "";
    }

    @Override
    protected boolean performUploadModify(String objectID, final DynamicTableData input, final HashMap<String, String> argument) {
        final DynamicDataRelatable relatable = Transaction.get(new Transaction.Getter<DynamicDataRelatable>() {
            @Override
            public DynamicDataRelatable get() throws SQLException {
                return DynamicDataRelatableDao.getInstance().getRelatable(input.getRelatableID(), input.getRelatedType());
            }
        });
        if (relatable.getSORID() == null) {
            return false;
        }
        JSONUpdateDynamicTableRequest requestBody = Transaction.get(new Transaction.Getter<JSONUpdateDynamicTableRequest>() {
            @Override
            public JSONUpdateDynamicTableRequest get() throws SQLException {
                String relatableSORID;
                DynamicScreen screen = DynamicScreenDao.getInstance().readByScreenID(input.getScreenID());
                Type listType = new TypeToken<List<FormField>>() {
                }.getType();
                List<FormField> fields = (List) new Gson().fromJson(screen.getFields(), listType);
                HashMap<String, String> data = new HashMap<>();
                // Values come from the relatable's dynamic data, not from input. For each screen
                // field, every dynamic data entry with that field ID is copied, so a later
                // duplicate overwrites an earlier one. Example: fields [a, b] and data a=1, c=3
                // give {a=1}.
                List<DynamicData> dynamicData = relatable.getDynamicData();
                for (FormField field : fields) {
                    for (DynamicData tableData : dynamicData) {
                        String questionFieldID = tableData.getFieldID();
                        if (field.getFieldID().equals(questionFieldID)) {
                            data.put(questionFieldID, tableData.getValue());
                        }
                    }
                }
                // A User relatable with no RELATABLE_SOR_ID argument falls back to its own current
                // SOR id, just like any other relatable.
                String ownSORID = relatable.getSORID();
                // A user relatable takes its SOR id from the stored upload arguments when present
                if (!(relatable instanceof User) || argument.get(DynamicTableUploadHandler.RELATABLE_SOR_ID) == null) {
                    relatableSORID = ownSORID;
                } else {
                    relatableSORID = argument.get(DynamicTableUploadHandler.RELATABLE_SOR_ID);
                }
                // The related type comes from the relatable itself, not from input.getRelatedType.
                return new JSONUpdateDynamicTableRequest(relatableSORID, relatable.getDynamicDataRelatableType().toString(), screen.getScreenID(), data);
            }
        });
        if (requestBody == null) {
            return false;
        }
        // NOTHING_TO_DO as the handler means the reply to the table update is not processed.
        this.serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), BaseUploadHandler.NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);
        this.serverRequestUtil.sendUpdateDynamicTableRequest(requestBody);
        return true;
    }

    @Override
    public String getName() {
        return "DynamicTableData";
    }
}
