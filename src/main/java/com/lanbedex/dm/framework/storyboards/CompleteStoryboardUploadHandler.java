/*
 * Upload handler that marks a storyboard as complete on the server once the storyboard and all of
 * its frames have server IDs. performUploadModify checks those IDs, then registers a result
 * callback on serverRequestUtil and sends the complete request. On success, the callback copies
 * the returned status and read-only flag onto the local storyboard, saves it and sends a local
 * broadcast. The handler is held in a static field, and createUploadRequest queues work against
 * that field.
 */
package com.lanbedex.dm.framework.storyboards;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Frame;
import com.lanbedex.dm.framework.db.FrameDao;
import com.lanbedex.dm.framework.db.Storyboard;
import com.lanbedex.dm.framework.db.StoryboardDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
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

import org.json.JSONObject;

public final class CompleteStoryboardUploadHandler extends BaseUploadHandler<Storyboard> {
    /**
     * Fixed size given to every upload request this handler creates.
     */
    private static final int UPLOAD_SIZE = 50;

    /**
     * Shared handler. createUploadRequest reads this field directly rather than through
     * getInstance, so init or getInstance must have run before it.
     */
    private static UploadHandler instance;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    /**
     * Action and extra key of the local broadcast sent after a storyboard's status changes;
     * receivers read the internal ID under KEY_STORYBOARD_ID.
     */
    public static final String BROADCAST_STORYBOARD_UPDATED = "storyboardUpdated";
    public static final String KEY_STORYBOARD_ID = "storyboardID";

    public CompleteStoryboardUploadHandler() {
        super(StoryboardDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Always replaces any existing instance, unlike getInstance, which creates one only when none
     * exists.
     */
    public static void init() {
        instance = new CompleteStoryboardUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new CompleteStoryboardUploadHandler();
        }
        return instance;
    }

    @Override
    public String getName() {
        return "CompleteWordsAndPictures";
    }

    @Override
    public String getLocalisedName(final UploadRequest uploadRequest) {
        return getContext().getString(R.string.upload_object_type_storyboard_complete);
    }

    /**
     * Loads the storyboard by its internal ID and returns the reference of the related object it
     * belongs to.
     */
    @Override
    public String getErrorTitle(final UploadRequest uploadRequest) {
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                Storyboard storyboard = StoryboardDao.getInstance().read(uploadRequest.getObjectInternalID());
                return StoryboardRelatableDao.getInstance().getRelatable(storyboard.getRelatableID(), storyboard.getRelatableType()).getReference();
            }
        });
    }

    @Override
    public String getErrorDescription(final UploadRequest uploadRequest) {
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                Storyboard storyboard = StoryboardDao.getInstance().read(uploadRequest.getObjectInternalID());
                String name = storyboard.getTitle();
                // The description formats the storyboard title and the number of frames it
                // currently has.
                int frameCount = FrameDao.getInstance().listByStoryboard(storyboard).size();
                return getContext().getString(R.string.upload_storyboard_error_description, name, frameCount);
            }
        });
    }

    /**
     * Returns false without sending anything when the storyboard or any of its frames still lacks
     * a server ID; otherwise it sends the request and returns true.
     */
    @Override
    protected boolean performUploadModify(final String sorObjectID, final Storyboard storyboard, final HashMap<String, String> modified) {
        if (StringUtil.isNullOrEmpty(storyboard.getSORID())) {
            return false;
        }

        // Don't complete the storyboard until all of its frames have SORIDs.
        List<Frame> frames = Transaction.get(new Transaction.Getter<List<Frame>>() {
            @Override
            public List<Frame> get() throws Exception {
                return FrameDao.getInstance().listByStoryboard(storyboard);
            }
        });

        // A single frame with an empty ID is enough to hold back the whole storyboard.
        for (Frame frame : frames) {
            if (StringUtil.isNullOrEmpty(frame.getSORID())) {
                return false;
            }
        }

        // init is called before the send, so the request uses this callback and the synchronous
        // execution mode. The storyboard is found again by the server ID in the response, not by
        // reusing the argument.
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), result -> {
            if (result.isSuccess()) {
                JSONObject response = result.getJsonResponse();
                final StoryboardDao storyboardDao = StoryboardDao.getInstance();
                Storyboard savedStoryboard = Transaction.get(new Transaction.Getter<Storyboard>() {
                    @Override
                    public Storyboard get() throws Exception {
                        return storyboardDao.readBySORID(response.optString("storyboardID"));
                    }
                });
                // Missing keys fall back to the org.json defaults instead of throwing.
                savedStoryboard.setStatus(response.optString("status"));
                savedStoryboard.setReadOnly(response.optBoolean("readOnly"));
                sendUpdateBroadcast(savedStoryboard);
            }
        }, null, HTTPExecutionMode.SYNCHRONOUS);

        // The request carries the server ID plus who completed the storyboard and when.
        final JSONCompleteStoryboardRequest jsonCompleteStoryboardRequest =
                new JSONCompleteStoryboardRequest(storyboard.getSORID(),
                        storyboard.getCompletedByFullName(),
                        storyboard.getCompletedDateTime());

        serverRequestUtil.sendCompleteStoryboardRequest(jsonCompleteStoryboardRequest);

        return true;
    }

    /**
     * The save happens before the broadcast, so a receiver that reloads by internal ID sees the
     * new status.
     */
    private void sendUpdateBroadcast(final Storyboard storyboard) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                StoryboardDao.getInstance().update(storyboard);
            }
        });

        Intent intent = new Intent(BROADCAST_STORYBOARD_UPDATED);
        intent.putExtra(KEY_STORYBOARD_ID, storyboard.getInternalID());
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Queues a modify upload for the storyboard. Automatic upload is on unless the preferences
     * select manual upload.
     */
    public static void createUploadRequest(
            final Storyboard storyboard,
            final UploadHandlerGroup uploadHandlerGroup,
            final LanbedexSharedPreferences sharedPreferences) throws SQLException {
        Uploader.createUploadRequest(
                instance,
                storyboard.getInternalID(),
                storyboard.getSORID(),
                UploadAction.OBJECT_MODIFIED,
                CompleteStoryboardUploadHandler.UPLOAD_SIZE,
                uploadHandlerGroup,
                !sharedPreferences.isManualUpload(),
                null);
    }
}
