/*
 * Queues and sends a case's photo to the server as a modify upload. createUploadRequest runs when
 * the upload is queued: inside one transaction it records the current device location, if there is
 * one, and the current time in a string map, then hands this handler and the map to Uploader.
 * Later, performUploadModify gets the same map back. It loads the full photo and the thumbnail
 * from the memory cache, or else from the file cache, adds the stored time and coordinates, and
 * posts them synchronously through the injected server request util. createUploadRequest passes
 * the static instance field as it stands, so init or getInstance is expected to have run first.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;

import androidx.annotation.NonNull;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONUploadCasePhotoRequest;
import com.lanbedex.dm.framework.models.CasePhoto;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.MemoryCacheUtil;

import java.util.Date;
import java.util.HashMap;

import javax.inject.Inject;

public final class CaseImageUploadHandler extends BaseUploadHandler<Case> {

    /**
     * Argument-map keys that createUploadRequest writes and performUploadModify reads back;
     * renaming the key on one side alone drops that value from the upload.
     */
    private static final String COORDINATES = "coordinates";
    private static final String DATE_TIME = "dateTime";

    /**
     * Single shared handler, set by init or lazily by getInstance; createUploadRequest reads this
     * field directly rather than calling getInstance.
     */
    private static UploadHandler instance;

    /**
     * Package-private and non-final so the members injector in this package can assign them; both
     * stay null until the constructor's inject call returns.
     */
    @Inject BaseFileCacheUtil fileCacheUtil;
    @Inject BaseServerRequestUtil serverRequestUtil;

    @SuppressWarnings("unused")
    public static void init() {
        instance = new CaseImageUploadHandler();
    }

    @SuppressWarnings("WeakerAccess")
    public static UploadHandler getInstance() {
        // Creates the handler on the first call only; later calls return the same object until
        // init replaces it.
        if (instance == null) {
            instance = new CaseImageUploadHandler();
        }
        return instance;
    }

    public CaseImageUploadHandler() {
        super(CaseDao.getInstance());
        // Injection runs after the superclass is bound to the case DAO and fills fileCacheUtil and
        // serverRequestUtil through the application component.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public String getName() {
        return "CaseImage";
    }

    @Override
    public String getLocalisedName(@NonNull final UploadRequest uploadRequest) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        Context context = databaseHelper.getApplicationContext();
        Resources resources = context.getResources();
        return resources.getString(R.string.upload_object_type_case_image);
    }

    @Override
    public String getErrorTitle(@NonNull final UploadRequest uploadRequest) {
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                // Reads the case by the request's internal object ID inside a transaction and uses
                // its reference as the title.
                return CaseDao.getInstance().read(uploadRequest.getObjectInternalID()).getReference();
            }
        });
    }

    @Override
    public String getErrorDescription(@NonNull final UploadRequest uploadRequest) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        Context context = databaseHelper.getApplicationContext();
        Resources resources = context.getResources();
        String description = resources.getString(R.string.upload_error_case_image_description);
        // The localized template is filled with the case reference, and getErrorTitle opens its
        // own transaction to read it.
        return String.format(description, getErrorTitle(uploadRequest));
    }

    @Override
    protected boolean performUploadModify(final String sorCaseID,
                                            @NonNull final Case semCase,
                                            final HashMap<String, String> arguments) {
        // The photo request is keyed by the case's SOR ID, so without one this returns false
        // before any cache or network work.
        if (semCase.getSORID() == null) {
            return false;
        }

        DatabaseHelper helper = DatabaseHelper.getInstance();
        final Context context = helper.getApplicationContext();
        MemoryCacheUtil memoryCacheUtil = MemoryCacheUtil.getInstance();

        String fullPhotoFileName = semCase.getFullPhotoFileName();
        String thumbnailPhotoFileName = semCase.getThumbnailPhotoFileName();

        // The memory cache is tried first and the file cache is used only when it returns null,
        // for both the full photo and the thumbnail.
        Bitmap fullPhoto = memoryCacheUtil.getBitmapFromMemoryCache(fullPhotoFileName);
        if (fullPhoto == null) {
            fullPhoto = fileCacheUtil.getBitmapFromCache(fullPhotoFileName);
        }

        Bitmap thumbnail = memoryCacheUtil.getBitmapFromMemoryCache(thumbnailPhotoFileName);
        if (thumbnail == null) {
            thumbnail = fileCacheUtil.getBitmapFromCache(thumbnailPhotoFileName);
        }

        CasePhoto casePhoto = new CasePhoto();
        casePhoto.setCaseID(semCase.getSORID());
        casePhoto.setPhoto(BaseImageUtil.getByteArrayFromBitmap(fullPhoto));
        casePhoto.setThumbnail(BaseImageUtil.getByteArrayFromBitmap(thumbnail));
        // The time is stored as epoch milliseconds in decimal text, so "1234" becomes new
        // Date(1234); Long.parseLong throws NumberFormatException on any other text.
        if (arguments.containsKey(DATE_TIME)) {
            long dateTimeMillis = Long.parseLong(arguments.get(DATE_TIME));
            Date dateTime = new Date(dateTimeMillis);
            casePhoto.setDateTime(dateTime);
        }
        // This key is absent when no location was available at queue time, and the photo then goes
        // without coordinates.
        if (arguments.containsKey(COORDINATES)) {
            String coordinatesJSON = arguments.get(COORDINATES);
            JSONCoordinates coordinates = new JSONCoordinates(coordinatesJSON);
            casePhoto.setCoordinates(coordinates);
        }

        // The injected request util is shared state, so it is re-initialised on every upload with
        // the application context, the inherited NOTHING_TO_DO response handler and synchronous
        // mode before the request is made.
        serverRequestUtil.init(context, NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);

        JSONUploadCasePhotoRequest requestData = new JSONUploadCasePhotoRequest();
        requestData.setCaseID(casePhoto.getCaseID());

        // Only the case ID goes into the JSON request; the image bytes, the time and the
        // coordinates travel in the CasePhoto object.
        serverRequestUtil.updateCasePhoto(requestData, casePhoto);

        // Returns true whenever updateCasePhoto returns without throwing.
        return true;
    }

    public static void createUploadRequest(final Case semCase,
                                           final UploadHandlerGroup uploadHandlerGroup,
                                           final LanbedexSharedPreferences sharedPreferences) {
        // All of the work runs inside one Transaction.run, including the location lookup.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                HashMap<String, String> arguments = new HashMap<>();

                Context context = sharedPreferences.getContext();
                LocationUtil locationUtil = LocationUtil.getInstance(context);
                Location location = locationUtil.getLocation(context);
                // A null location leaves the coordinates key out rather than storing an empty
                // value.
                if (location != null) {
                    JSONCoordinates coordinates = new JSONCoordinates(location);
                    arguments.put(COORDINATES, coordinates.toJSONString());
                }
                Date now = new Date();
                // The time is taken when the request is queued, not when it is sent, so the
                // uploaded photo carries the queue time.
                String dateTimeMillis = String.valueOf(now.getTime());
                arguments.put(DATE_TIME, dateTimeMillis);

                // A fixed 150 is added to the case's own upload size, so a case reporting 400
                // gives 550.
                long caseImageUploadSize = 150;

                // Queued as OBJECT_MODIFIED against the case's internal and SOR IDs; the automatic
                // flag is the negation of the manual-upload preference, so it is true when manual
                // upload is off.
                Uploader.createUploadRequest(instance,
                                             semCase.getInternalID(),
                                             semCase.getSORID(),
                                             UploadAction.OBJECT_MODIFIED,
                                             caseImageUploadSize + semCase.getUploadSize(),
                                             uploadHandlerGroup,
                                             !sharedPreferences.isManualUpload(),
                                             arguments);
            }
        });
    }
}
