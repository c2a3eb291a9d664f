/*
 * Turns storyboard JSON from the server into local Storyboard and Frame rows, and fetches details
 * or server-side copies on demand. Inserting looks up each storyboard and frame by its SORID, then
 * updates an existing row or inserts a new one. It then stores extra custom fields through
 * DynamicScreenLoader and decodes base64 frame pictures into cached images. loadStoryboardDetails
 * answers at once when details are already stored; otherwise it asks the server, writes the answer
 * inside a Transaction on an IO thread and reports through StoryboardCallback. copyAsNew asks the
 * server to copy a storyboard and stores the returned copy through the same insert path.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.Frame;
import com.lanbedex.dm.framework.db.FrameDao;
import com.lanbedex.dm.framework.db.Storyboard;
import com.lanbedex.dm.framework.db.StoryboardDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.storyboards.JSONCopyStoryboardRequest;
import com.lanbedex.dm.framework.storyboards.JSONFrame;
import com.lanbedex.dm.framework.storyboards.JSONReadStoryboardRequest;
import com.lanbedex.dm.framework.storyboards.JSONStoryboard;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class StoryboardLoader {
    /**
     * Not used for requests directly: loadStoryboardDetails and copyAsNew each call newInstance()
     * on it and init that result with their own response handler.
     */
    @Inject BaseServerRequestUtil baseServerRequestUtil;
    /**
     * Used only by addEncodedImage to store each frame's full and scaled bitmaps.
     */
    @Inject BaseFileCacheUtil fileCacheUtil;

    public StoryboardLoader() {
        // Injection happens in the constructor, so both fields are set before any other method of
        // this object can run.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * A null list is a no-op. Each entry goes through insertStoryboard with forceDetailsLoaded
     * false, so a storyboard is marked details-loaded only when its JSON carries a frame list. The
     * first SQLException stops the loop; no rollback is done here.
     */
    public void insertStoryboards(final Context context, final List<JSONStoryboard> jsonStoryboards, final StoryboardRelatable storyboardRelatable) throws SQLException {
        if (jsonStoryboards == null) {
            return;
        }

        FrameDao frameDao = FrameDao.getInstance();
        StoryboardDao storyboardDao = StoryboardDao.getInstance();

        for (JSONStoryboard jsonStoryboard : jsonStoryboards) {
            insertStoryboard(context, storyboardRelatable, frameDao, storyboardDao, jsonStoryboard, false);
        }
    }

    public void insertStoryboard(final Context context, final StoryboardRelatable storyboardRelatable, FrameDao frameDao, StoryboardDao storyboardDao, JSONStoryboard jsonStoryboard, boolean forceDetailsLoaded) throws SQLException {
        // The server ID is the match key: a row with the same ID is overwritten, so loading one
        // storyboard again updates it instead of duplicating it.
        Storyboard storyboard = storyboardDao.readBySORID(jsonStoryboard.getStoryboardID());

        boolean insertNew = storyboard == null;

        // The relatable is set only on new rows; an existing storyboard keeps its owner even if a
        // different relatable is passed.
        if (insertNew) {
            storyboard = new Storyboard();
            storyboard.setRelatable(storyboardRelatable);
        }

        List<JSONFrame> frames = jsonStoryboard.getFrames();

        // A non-null frames list, even an empty one, counts as details present, and
        // forceDetailsLoaded lets copyAsNew mark the copy complete regardless. Example: summary
        // JSON with frames null and force false gives false, so loadStoryboardDetails will later
        // fetch the details from the server.
        boolean detailsLoaded = frames != null || forceDetailsLoaded;

        storyboard.setDetailsLoaded(detailsLoaded);
        storyboard.setCreatedByFullName(jsonStoryboard.getCreatedByFullName());
        storyboard.setCreatedByUsername(jsonStoryboard.getCreatedByUsername());
        storyboard.setCreatedDateTime(jsonStoryboard.getCreatedDateTime());
        storyboard.setCompletedDateTime(jsonStoryboard.getCompletedDateTime());
        storyboard.setCompletedByFullName(jsonStoryboard.getCompletedByFullName());
        storyboard.setCompletedByUsername(jsonStoryboard.getCompletedByUsername());
        storyboard.setStatus(jsonStoryboard.getStatus());
        storyboard.setType(jsonStoryboard.getType());

        // Every upserted storyboard is reset to active, whatever its earlier record status.
        storyboard.setRecordStatus("active");

        // This sets the SORID, so a new row has its server ID before insert; status is set again
        // here to the same value.
        updateHeaderData(jsonStoryboard, storyboard);

        // The row is saved before the custom data and frames below, because parseFrames links
        // frames through storyboard.getInternalID().
        if (insertNew) {
            storyboardDao.insert(storyboard);
        } else {
            storyboardDao.update(storyboard);
        }

        List<DynamicData> customData = jsonStoryboard.getCustomData();
        if (customData == null) {
            customData = new ArrayList<>();
        }

        // Copied so that the two added entries do not change the list held by jsonStoryboard;
        // shared and dateShared are stored as custom fields next to the server-sent ones.
        List<DynamicData> storyboardSpecificCustomData = new ArrayList<>(customData);
        storyboardSpecificCustomData.add(createCustomData("shared", jsonStoryboard.getShared()));
        storyboardSpecificCustomData.add(createCustomData("dateShared", jsonStoryboard.getDateShared()));

        DynamicScreenLoader.insertDynamicData(storyboard, storyboardSpecificCustomData);

        // detailsLoaded can be true from forceDetailsLoaded alone, so frames is checked for null
        // again before parsing.
        if (detailsLoaded && frames != null) {
            parseFrames(context, frameDao, storyboard, frames);
        }
    }

    private DynamicData createCustomData(String fieldID, String data) {
        DynamicData dynamicData = new DynamicData();
        dynamicData.setFieldID(fieldID);
        dynamicData.setValue(data);

        return dynamicData;
    }

    /**
     * Upserts each frame by its SORID, links it to the storyboard's internal ID and uses the JSON
     * position as its order. Each frame row is written before its picture is saved. Stored frames
     * missing from the list are left untouched.
     */
    private void parseFrames(final Context context, FrameDao frameDao, Storyboard storyboard, List<JSONFrame> frames) throws SQLException {
        for (JSONFrame jsonFrame : frames) {
            String frameID = jsonFrame.getFrameID();

            Frame frame = frameDao.readBySORID(frameID);
            boolean frameInsertNew = frame == null;
            if (frameInsertNew) {
                frame = new Frame();
                frame.setSORID(frameID);
            }
            frame.setStoryboardID(storyboard.getInternalID());
            frame.setWords(jsonFrame.getWords());
            frame.setOrder(jsonFrame.getPosition());
            frame.setRecordStatus("active");

            String pictureContent = jsonFrame.getPictureContent();
            if (frameInsertNew) {
                frameDao.insert(frame);
            } else {
                frameDao.update(frame);
            }

            // Null or empty picture content leaves any cached image of an existing frame as it
            // was.
            if (!StringUtil.isNullOrEmpty(pictureContent)) {
                addEncodedImage(context, frame, pictureContent);
            }
        }
    }

    /**
     * Sets only header fields; creator, completion and custom data are handled by the callers.
     */
    private static void updateHeaderData(JSONStoryboard jsonStoryboard, Storyboard storyboard) {
        storyboard.setSORID(jsonStoryboard.getStoryboardID());
        storyboard.setTitle(jsonStoryboard.getTitle());
        storyboard.setStatus(jsonStoryboard.getStatus());
        storyboard.setReadOnly(jsonStoryboard.getReadOnly());
    }

    /**
     * When details are stored, onLoadSuccess runs at once on the calling thread. Offline gives
     * onError(null), posted to the main thread. Otherwise the result arrives through the
     * asynchronous server request.
     */
    public void loadStoryboardDetails(final Context context, final Storyboard storyboard, StoryboardCallback storyboardCallback) {
        if (storyboard.isDetailsLoaded()) {
            storyboardCallback.onLoadSuccess(storyboard);
        } else if (ConnectionUtil.getInstance().isOnline()) {
            // Runs when the asynchronous request finishes; the handler is bound to the main looper
            // so results can be posted back there from the IO thread.
            ServerResponse serverResponse = result -> {
                Handler uiHandler = new Handler(Looper.getMainLooper());

                DMExecutors.ioThread(() -> {
                    // The update runs in a Transaction so storyboard fields, frames and custom
                    // data are written together; success is posted to the main thread only after
                    // it returns.
                    if (result.isSuccess()) {
                        Transaction.run(new Transaction.Work() {
                            @Override
                            public void work() throws Exception {
                                JSONObject jsonStoryboard = result.getJsonResponse();
                                updateDetails(jsonStoryboard, storyboard, context);
                            }
                        });

                        uiHandler.post(() -> storyboardCallback.onLoadSuccess(storyboard));
                    } else {
                        // A user error yields a null message, so callers get no server text for
                        // it; other failures pass the server's message.
                        String message = result.isUserError() ? null : result.getErrorMessage();
                        storyboardCallback.onError(message);
                    }
                });
            };

            JSONReadStoryboardRequest readStoryboardRequest = new JSONReadStoryboardRequest(storyboard.getSORID());

            // A fresh instance per request keeps this response handler apart from other requests
            // made through the injected one.
            BaseServerRequestUtil baseServerRequestUtil = this.baseServerRequestUtil.newInstance();
            baseServerRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            baseServerRequestUtil.sendReadStoryboardRequest(readStoryboardRequest);
        } else {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(() -> storyboardCallback.onError(null));
        }
    }

    /**
     * Parses the full storyboard with Gson, copies the creator and completion fields, marks
     * details as loaded and stores the frames before updating the row. Unlike insertStoryboard, it
     * leaves title, status and the shared fields unchanged.
     */
    private void updateDetails(JSONObject response, Storyboard storyboard, final Context context) throws SQLException {
        Gson gson = new Gson();
        JSONStoryboard jsonStoryboard = gson.fromJson(response.toString(), JSONStoryboard.class);

        storyboard.setCreatedDateTime(jsonStoryboard.getCreatedDateTime());
        storyboard.setCreatedByUsername(jsonStoryboard.getCreatedByUsername());
        storyboard.setCreatedByFullName(jsonStoryboard.getCreatedByFullName());
        storyboard.setCompletedByFullName(jsonStoryboard.getCompletedByFullName());
        storyboard.setCompletedByUsername(jsonStoryboard.getCompletedByUsername());
        storyboard.setCompletedDateTime(jsonStoryboard.getCompletedDateTime());
        storyboard.setDetailsLoaded(true);

        FrameDao frameDao = FrameDao.getInstance();
        parseFrames(context,frameDao, storyboard, jsonStoryboard.getFrames());

        StoryboardDao.getInstance().update(storyboard);

        DynamicScreenLoader.insertDynamicData(storyboard, jsonStoryboard.getCustomData());
    }

    /**
     * Needs both a connection and a server ID; without either, onError receives the localized
     * offline message at once on the calling thread. On success, the server's copy is stored under
     * storyboardRelatable with details forced as loaded, and onLoadSuccess receives the storyboard
     * that was passed in.
     */
    public void copyAsNew(final Context context, final Storyboard storyboard, final StoryboardRelatable storyboardRelatable, StoryboardCallback storyboardCallback) {
        if (ConnectionUtil.getInstance().isOnline() && !StringUtil.isNullOrEmpty(storyboard.getSORID())) {
            BaseServerRequestUtil baseServerRequestUtil = this.baseServerRequestUtil.newInstance();
            baseServerRequestUtil.init(context, result -> {
                if (result.isSuccess()) {
                    JSONObject jsonResponse = result.getJsonResponse();

                    // Parsed outside the Transaction; the insert inside matches rows by the copy's
                    // own storyboard ID.
                    final JSONStoryboard jsonStoryboard = new Gson().fromJson(jsonResponse.toString(), JSONStoryboard.class);

                    Transaction.run(new Transaction.Work() {
                        @Override
                        public void work() throws Exception {
                            insertStoryboard(context, storyboardRelatable, FrameDao.getInstance(), StoryboardDao.getInstance(), jsonStoryboard, true);
                        }
                    });

                    storyboardCallback.onLoadSuccess(storyboard);
                } else {
                    storyboardCallback.onError(result.getErrorMessage());
                }
            }, null, HTTPExecutionMode.ASYNCHRONOUS);

            JSONCopyStoryboardRequest copyStoryboardRequest = new JSONCopyStoryboardRequest(storyboard.getSORID());
            baseServerRequestUtil.sendCopyStoryboardRequest(copyStoryboardRequest);
        } else {
            storyboardCallback.onError(context.getString(R.string.storyboard_copy_offline));
        }
    }

    /**
     * Decodes the base64 picture, then encodes it to bytes so scaleBitmap can build a thumbnail
     * bounded by the frame thumbnail height and width. Both the full bitmap and the thumbnail are
     * saved for the frame.
     */
    private void addEncodedImage(final Context context, Frame frame, String encodedImage) {
        Bitmap bitmap = BaseImageUtil.getBitmapFromBase64(context, encodedImage, -1);
        byte[] byteArray = BaseImageUtil.getByteArrayFromBitmap(bitmap);
        Resources resources = context.getResources();
        Bitmap scaledBitmap = BaseImageUtil.scaleBitmap(resources.getDimensionPixelSize(R.dimen.frame_thumbnail_max_height), resources.getDimensionPixelSize(R.dimen.frame_thumbnail_max_width), byteArray);
        fileCacheUtil.saveImage(frame, bitmap, scaledBitmap);
    }

    /**
     * errorMessage may be null, as when offline or on a user error while loading details.
     */
    public interface StoryboardCallback {
        void onLoadSuccess(final Storyboard storyboard);

        void onError(final String errorMessage);
    }
}
