/*
 * Uploads story frames to the server by supplying the frame-specific create, modify and remove
 * steps of BaseUploadHandler. One handler is shared through a static field. createUploadRequest
 * hands that field to Uploader, so init or getInstance must have run before any request is queued.
 * Each step that sends data first reads the frame's owning storyboard (its words and pictures) in
 * a Transaction to get that storyboard's server ID. It then re-initialises the shared injected
 * request utility in synchronous mode with its own response handler before sending. Removal
 * instead reads the storyboard server ID from arguments saved when the request was queued.
 */
package com.lanbedex.dm.framework.storyboards;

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

import java.sql.SQLException;
import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the uploading of Frames to the server
 */
public final class FrameUploadHandler extends BaseUploadHandler<Frame> {
    /** Singleton */
    private static UploadHandler instance;

    /** Argument key holding the server ID of the words and pictures the frame belongs to */
    private static final String WORDS_AND_PICTURES_ID = "wordsAndPicturesID";

    /**
     * Initialise the instance in advance
     */
    public static void init() {
        // Unlike getInstance, this always builds a new handler and replaces any earlier one held
        // in the static field.
        instance = new FrameUploadHandler();
    }

    /**
     * @return An instance of the upload handler singleton
     */
    public static UploadHandler getInstance() {
        // Lazily creates the handler on first use if init was never called; later calls return the
        // same object.
        if (instance == null) {
            instance = new FrameUploadHandler();
        }
        return instance;
    }

    /** Server request utility - SYNCHRONOUS */
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    /**
     * Constructor
     */
    public FrameUploadHandler() {
        // The frame DAO is handed to the base class before injection, so serverRequestUtil is only
        // set once the constructor finishes.
        super(FrameDao.getInstance());

        // Fills serverRequestUtil through the application's component; every perform method relies
        // on it being non-null.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public String getLocalisedName(final UploadRequest uploadRequest) {
        // The name depends only on the object type, so the request argument is not read.
        return getContext().getString(R.string.upload_object_type_frame);
    }

    @Override
    public String getErrorTitle(final UploadRequest uploadRequest) {
        // Walks from the frame to its storyboard to the storyboard's relatable, all inside one
        // transaction, and returns that relatable's reference. For example, frame 7 with
        // storyboard ID 3 gives the reference of storyboard 3's relatable.
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                Frame frame = FrameDao.getInstance().read(uploadRequest.getObjectInternalID());
                Storyboard storyboard = StoryboardDao.getInstance().read(frame.getStoryboardID());
                return StoryboardRelatableDao.getInstance()
                        .getRelatable(storyboard.getRelatableID(), storyboard.getRelatableType()).getReference();
            }
        });
    }

    @Override
    public String getErrorDescription(final UploadRequest uploadRequest) {
        // The description is just the frame's words text, read fresh from the database by the
        // request's internal ID.
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                Frame frame = FrameDao.getInstance().read(uploadRequest.getObjectInternalID());
                return frame.getWords();
            }
        });
    }

    @Override
    public boolean performUploadCreate(final UploadRequest uploadRequest, final Frame frame) {
        Storyboard wordsAndPictures = getWordsAndPictures(frame);
        // A frame can only be created on the server under a parent that already has a server ID.
        // Until the storyboard has been uploaded, this returns false and nothing is sent.
        if (wordsAndPictures.getSORID() == null) {
            return false;
        }

        final JSONCreateFrameRequest createFrameRequest = new JSONCreateFrameRequest(wordsAndPictures.getSORID(),
                frame.getWords());

        // The creation response handler only needs to know where the new server ID sits. Here it
        // is the "frameID" field, and getString throws JSONException if that field is absent.
        PostCreationServerResponse serverResponse = new PostCreationServerResponse(uploadRequest, frame) {
            @Override
            protected String getSORID(final JSONObject response) throws JSONException {
                return response.getString("frameID");
            }
        };

        // The utility is shared by create, modify and remove, so each re-initialises it with its
        // own response handler before sending.
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), serverResponse, null,
                HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.sendCreateFrameRequest(createFrameRequest, frame.getPicturePath());
        // Returns true once the request has been sent; how the server's reply is used is left to
        // serverResponse.
        return true;
    }

    /**
     * @param frame The frame being uploaded
     * @return The words and pictures that the frame belongs to
     */
    private Storyboard getWordsAndPictures(final Frame frame) {
        return Transaction.get(new Transaction.Getter<Storyboard>() {
            @Override
            public Storyboard get() throws Exception {
                // The frame stores its parent's local (internal) ID, which is used here to load
                // the full storyboard for its server ID.
                long wordsAndPicturesID = frame.getStoryboardID();

                return StoryboardDao.getInstance().read(wordsAndPicturesID);
            }
        });
    }

    @Override
    protected boolean performUploadModify(final String sorObjectID, final Frame frame,
            final HashMap<String, String> arguments) {
        Storyboard wordsAndPictures = getWordsAndPictures(frame);
        // Modify needs no result from the server, so the NOTHING_TO_DO handler is used.
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), NOTHING_TO_DO, null,
                HTTPExecutionMode.SYNCHRONOUS);
        // The update is addressed by both the parent storyboard's server ID and the frame's own
        // server ID, and it carries the current words and the picture file.
        JSONUpdateFrameRequest updateFrameRequest = new JSONUpdateFrameRequest(wordsAndPictures.getSORID(),
                frame.getSORID(), frame.getWords());
        serverRequestUtil.sendUpdateFrameRequest(updateFrameRequest, frame.getPicturePath());
        return true;
    }

    @Override
    protected void performUploadRemove(final String sorID, final HashMap<String, String> arguments) {
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), NOTHING_TO_DO, null,
                HTTPExecutionMode.SYNCHRONOUS);
        // The parent ID comes from the arguments map filled in createUploadRequest rather than
        // from a database lookup. If the key is absent, HashMap.get yields null.
        JSONDeleteFrameRequest deleteRequest = new JSONDeleteFrameRequest(sorID,
                arguments.get(WORDS_AND_PICTURES_ID));
        serverRequestUtil.sendDeleteFrameRequest(deleteRequest);
    }

    /**
     * Create a upload request for the specified frame
     *
     * @param frame               The frame to upload
     * @param uploadAction        The action to perform
     * @param uploadHandlerGroup  Upload handler group to use
     * @param sharedPreferences   App shared preferences
     * @throws SQLException If there was a database error
     */
    public static void createUploadRequest(final Frame frame, UploadAction uploadAction,
            UploadHandlerGroup uploadHandlerGroup, LanbedexSharedPreferences sharedPreferences)
            throws SQLException {
        // Records the parent storyboard's server ID at enqueue time under WORDS_AND_PICTURES_ID,
        // which is the key performUploadRemove reads back.
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put(WORDS_AND_PICTURES_ID, Transaction.get(new Transaction.Getter<Storyboard>() {
            @Override
            public Storyboard get() throws Exception {
                return StoryboardDao.getInstance().read(frame.getStoryboardID());
            }
        }).getSORID());
        // Uses the static instance field directly, so it is null unless init or getInstance ran
        // earlier. The auto-upload flag is the inverse of the manual-upload preference.
        Uploader.createUploadRequest(instance, frame.getInternalID(), frame.getSORID(), uploadAction, 50L,
                uploadHandlerGroup, !sharedPreferences.isManualUpload(), arguments);
    }

    @Override
    public String getName() {
        // A fixed, non-localised identifier for this handler, separate from the localised name
        // above.
        return "Frame";
    }
}
