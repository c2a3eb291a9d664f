/*
 * Sends the order of a storyboard's frames to the server as a list of frame server IDs. Like the
 * frame handler, it keeps one shared handler in a static field that createUploadRequest hands to
 * Uploader, so init or getInstance must run first. The modify step reads the storyboard's frames
 * in a Transaction and collects their server IDs in list order. It sends the order only when the
 * storyboard and every frame already exist on the server. Error text is built from the
 * storyboard's relatable reference, title and frame count.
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
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public final class StoryboardFrameOrderUploadHandler extends BaseUploadHandler<Storyboard> {
    /** Singleton */
    private static UploadHandler instance;

    /**
     * Initialise the instance in advance
     */
    public static void init() {
        // Always replaces the static handler with a new one, unlike getInstance, which only
        // creates one when none exists.
        instance = new StoryboardFrameOrderUploadHandler();
    }

    /**
     * @return An instance of the upload handler singleton
     */
    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new StoryboardFrameOrderUploadHandler();
        }
        return instance;
    }

    /** Server request utility - SYNCHRONOUS */
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    /**
     * Constructor
     */
    public StoryboardFrameOrderUploadHandler() {
        // Works on Storyboard objects, so the storyboard DAO goes to the base class. Injection
        // then sets serverRequestUtil.
        super(StoryboardDao.getInstance());

        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public String getLocalisedName(final UploadRequest uploadRequest) {
        return getContext().getString(R.string.upload_object_type_storyboard_frame_order);
    }

    @Override
    public String getErrorTitle(final UploadRequest uploadRequest) {
        // The request's internal ID is a storyboard ID here, not a frame ID, so the reference
        // comes straight from that storyboard's relatable.
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                Storyboard storyboard = StoryboardDao.getInstance().read(uploadRequest.getObjectInternalID());
                return StoryboardRelatableDao.getInstance()
                        .getRelatable(storyboard.getRelatableID(), storyboard.getRelatableType()).getReference();
            }
        });
    }

    @Override
    public String getErrorDescription(final UploadRequest uploadRequest) {
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                Storyboard storyboard = StoryboardDao.getInstance().read(uploadRequest.getObjectInternalID());
                String title = storyboard.getTitle();

                // Counts the storyboard's frames by listing them all. For example, title "Intro"
                // with three frames passes ("Intro", 3) to the localised format string.
                int numFrames = FrameDao.getInstance().listByStoryboard(storyboard).size();

                return getContext().getString(R.string.upload_storyboard_error_description, title, numFrames);
            }
        });
    }

    @Override
    protected boolean performUploadModify(final String sorObjectID, final Storyboard wordsAndPictures,
            final HashMap<String, String> arguments) {
        // The order can only be sent for a storyboard already on the server; a null or empty
        // server ID returns false with nothing sent.
        if (StringUtil.isNullOrEmpty(wordsAndPictures.getSORID())) {
            return false;
        }

        // Initialised before frames are listed, so an early false return below still leaves the
        // shared utility set up with NOTHING_TO_DO.
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), NOTHING_TO_DO, null,
                HTTPExecutionMode.SYNCHRONOUS);

        // The list order from listByStoryboard is the order sent to the server, so it determines
        // the frame sequence.
        List<Frame> frames = Transaction.get(new Transaction.Getter<List<Frame>>() {
            @Override
            public List<Frame> get() throws Exception {
                return FrameDao.getInstance().listByStoryboard(wordsAndPictures);
            }
        });

        // Build list of frame identifiers in order; give up if any frame is not yet on the server
        List<String> frameIDs = new ArrayList<>();
        for (Frame frame : frames) {
            String frameID = frame.getSORID();
            // One frame without a server ID aborts the whole request. For example, frames with IDs
            // "f1", "" and "f3" return false at the second frame and send nothing.
            if (StringUtil.isNullOrEmpty(frameID)) {
                return false;
            } else {
                frameIDs.add(frameID);
            }
        }

        // Send request to server
        JSONStoryboardFrameOrderRequest updateRequest = new JSONStoryboardFrameOrderRequest(wordsAndPictures.getSORID(),
                frameIDs);
        // Returns true once sent; the reply is ignored through NOTHING_TO_DO.
        serverRequestUtil.sendUpdateStoryboardFrameOrderRequest(updateRequest);
        return true;
    }

    /**
     * Enqueue an upload request for a words and pictures frame ordering update
     *
     * @param wordsAndPictures    The words and pictures object to upload
     * @param uploadHandlerGroup  Upload handler group to use
     * @param sharedPreferences   App shared preferences
     * @throws SQLException If there was a database error
     */
    public static void createUploadRequest(final Storyboard wordsAndPictures, UploadHandlerGroup uploadHandlerGroup,
            LanbedexSharedPreferences sharedPreferences) throws SQLException {
        // Always queued as a modification with no arguments map. The auto-upload flag is the
        // inverse of the manual-upload preference.
        Uploader.createUploadRequest(instance, wordsAndPictures.getInternalID(), wordsAndPictures.getSORID(),
                UploadAction.OBJECT_MODIFIED, 50L, uploadHandlerGroup, !sharedPreferences.isManualUpload(), null);
    }

    @Override
    public String getName() {
        // This fixed handler identifier differs from the class name.
        return "WordsAndPicturesFrameOrder";
    }
}
