/*
 * Turns local storyboard records into server create, update and delete calls for the upload queue,
 * and supplies the names and error texts shown for a queued storyboard upload. Each upload path
 * reads the storyboard's related record and its custom field values in short database
 * transactions, builds a JSON request object, then points the injected server request helper at a
 * response handler in synchronous mode before sending. Creation and modification return false
 * without sending while the related record has no server ID. createUploadRequest reads the static
 * instance field directly, so it queues against whatever handler init or getInstance last stored
 * there.
 */
package com.lanbedex.dm.framework.storyboards;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.FrameDao;
import com.lanbedex.dm.framework.db.Storyboard;
import com.lanbedex.dm.framework.db.StoryboardDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatable;
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatableDao;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.upload.BaseUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandler;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.upload.Uploader;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public final class StoryboardUploadHandler extends BaseUploadHandler<Storyboard> {

    /**
     * Fixed size value passed with every storyboard upload request that createUploadRequest
     * queues.
     */
    private static final int UPLOAD_SIZE = 50;

    /**
     * Set by the members injector during construction; each perform method calls init on it before
     * sending, so one shared helper is reconfigured per request.
     */
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    /**
     * Always replaces any existing handler, unlike getInstance, which only creates one when none
     * exists.
     */
    public static void init() {
        instance = new StoryboardUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new StoryboardUploadHandler();
        }
        return instance;
    }

    /**
     * Injection runs inside the constructor so serverRequestUtil is set before any upload method
     * can use it.
     */
    public StoryboardUploadHandler() {
        super(StoryboardDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public String getName() {
        // Fixed internal name; getLocalisedName gives the display text from resources.
        return "Storyboard";
    }

    @Override
    public String getLocalisedName(UploadRequest uploadRequest) {
        return getContext().getString(R.string.upload_object_type_storyboard);
    }

    @Override
    public String getErrorTitle(final UploadRequest uploadRequest) {
        // The error title is the reference of the storyboard's related record, found by reading
        // the storyboard by internal ID and then its relatable ID and type within one transaction.
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                StoryboardDao storyboardDao = StoryboardDao.getInstance();
                StoryboardRelatableDao rDao = StoryboardRelatableDao.getInstance();

                Storyboard storyboard = storyboardDao.read(uploadRequest.getObjectInternalID());
                StoryboardRelatable rel = rDao.getRelatable(storyboard.getRelatableID(), storyboard.getRelatableType());

                return rel.getReference();
            }
        });
    }

    @Override
    public String getErrorDescription(final UploadRequest uploadRequest) {
        // Formats the storyboard title and its frame count into the resource string; a storyboard
        // titled "Site A" with 3 frames passes "Site A" and 3.
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                StoryboardDao storyboardDao = StoryboardDao.getInstance();
                FrameDao frameDao = FrameDao.getInstance();

                Storyboard storyboard = storyboardDao.read(uploadRequest.getObjectInternalID());

                final String title = storyboard.getTitle();
                int numberOfFrames = frameDao.listByStoryboard(storyboard).size();

                return getContext().getString(R.string.upload_storyboard_error_description, title, numberOfFrames);
            }
        });
    }

    @Override
    public boolean performUploadCreate(final UploadRequest uploadRequest, final Storyboard storyboard) {
        StoryboardRelatable relatable = getRelatable(storyboard);

        // Without the related record's server ID the new storyboard cannot be linked on the
        // server, so nothing is sent and false is returned.
        if (relatable.getSORID() == null) {
            return false;
        }

        HashMap<String, String> data = listCustomData(storyboard);

        String isShared = data.get("shared");
        // A storyboard with no "shared" custom field is sent as not shared, "0".
        isShared = isShared == null ? "0" : isShared;

        String title = storyboard.getTitle();

        String dateShared = data.get("dateShared");
        // An empty date string is sent as null rather than "".
        dateShared = StringUtil.isNullOrEmpty(dateShared) ? null : dateShared;

        // A null title is sent as an empty string, and the full custom field map travels with the
        // request as well.
        JSONCreateStoryboardRequest json = new JSONCreateStoryboardRequest(
            relatable.getSORID(), storyboard.getRelatableType().toString(),
            storyboard.getCreatedDateTime(), storyboard.getCreatedByFullName(), storyboard.getType(),
            title == null ? "" : title,
            isShared, dateShared,
            data);
        // Reads the server ID of the created storyboard from the response's "storyboardID" key;
        // the base class handler uses it for the rest of the response handling.
        BaseUploadHandler<Storyboard>.PostCreationServerResponse repsonseHandler =
            new PostCreationServerResponse(uploadRequest, storyboard) {
                @Override
                protected String getSORID(JSONObject response) throws JSONException {
                    return response.getString("storyboardID");
                }
            };
        // init must come before the send because it sets the response handler the send will report
        // to.
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), repsonseHandler, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.sendCreateStoryboardRequest(json);
        // Returns true once the send call has returned.
        return true;
    }

    private HashMap<String, String> listCustomData(final Storyboard storyboard) {
        // Builds a map from custom field ID to value; if two values share a field ID, the one
        // listed later overwrites the earlier one.
        return Transaction.get(new Transaction.Getter<HashMap<String, String>>() {
            @Override
            public HashMap<String, String> get() throws Exception {
                DynamicDataDAO dDao = DynamicDataDAO.getInstance();
                List<DynamicData> values = dDao.listByRelatable(storyboard);
                HashMap<String, String> data = new HashMap<>();

                for (DynamicData value : values) {
                    data.put(value.getFieldID(), value.getValue());
                }

                return data;
            }
        });
    }

    private StoryboardRelatable getRelatable(final Storyboard storyboard) {
        // Looks up the related record by the storyboard's relatable ID and type in a single
        // transaction.
        return Transaction.get(new Transaction.Getter<StoryboardRelatable>() {
            @Override
            public StoryboardRelatable get() throws Exception {
                long relatableID = storyboard.getRelatableID();
                StoryboardRelatable.RelatableType type = storyboard.getRelatableType();
                return StoryboardRelatableDao.getInstance().getRelatable(relatableID, type);
            }
        });
    }

    @Override
    protected boolean performUploadModify(final String sorObjectID, final Storyboard storyboard, final HashMap<String, String> arguments) {
        StoryboardRelatable relatable = getRelatable(storyboard);

        // Only a related record that exists but has no server ID stops the update; when no related
        // record is found, the update still goes ahead.
        if (relatable != null && relatable.getSORID() == null) {
            return false;
        }

        // NOTHING_TO_DO is the base class handler used when the response needs no local follow-up.
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);
        HashMap<String, String> data = listCustomData(storyboard);

        String title = storyboard.getTitle();
        // The title is sent inside the custom field map under "title", replacing any custom field
        // with that ID; a null title becomes "".
        data.put("title", title == null ? "" : title);

        // Targets the storyboard by its own stored server ID.
        JSONUpdateStoryboardRequest request = new JSONUpdateStoryboardRequest(storyboard.getSORID(), data);
        serverRequestUtil.sendUpdateStoryboardRequest(request);
        return true;
    }

    @Override
    protected void performUploadRemove(String sorID, final HashMap<String, String> arguments) {
        // Deletion needs only the server ID, so no local storyboard or related record is read.
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);
        JSONDeleteStoryboardRequest request = new JSONDeleteStoryboardRequest(sorID);
        serverRequestUtil.sendDeleteStoryboardRequest(request);
    }

    private static UploadHandler instance;

    /**
     * Automatic upload is the inverse of the manual-upload preference; both the internal ID and
     * the server ID of the storyboard go into the request.
     */
    public static void createUploadRequest(Storyboard storyboard, UploadAction uploadAction, UploadHandlerGroup uploadHandlerGroup, LanbedexSharedPreferences sharedPreferences) throws SQLException {
        Uploader.createUploadRequest(instance, storyboard.getInternalID(), storyboard.getSORID(), uploadAction, UPLOAD_SIZE, uploadHandlerGroup, !sharedPreferences.isManualUpload(), null);
    }
}
