/*
 * Queues and sends a client's photo to the server as a modify upload, in step with the case photo
 * handler but keyed on clients. createUploadRequest stores the current location, if there is one,
 * and the current time in the argument map, then queues the request under the client's internal
 * case-member ID and SOR ID. performUploadModify loads the full photo and the thumbnail from the
 * memory cache, or else from the file cache, adds the stored time and coordinates, and posts them
 * synchronously as a member photo update. createUploadRequest passes the static instance field
 * directly, so init or getInstance is expected to have run first.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;

import androidx.annotation.NonNull;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONUploadClientPhotoRequest;
import com.lanbedex.dm.framework.models.ClientPhoto;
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

public final class ClientImageUploadHandler extends BaseUploadHandler<Client> {

    /**
     * Argument-map keys that createUploadRequest writes and performUploadModify reads; both sides
     * must use the same strings.
     */
    private static final String COORDINATES = "coordinates";
    private static final String DATE_TIME = "dateTime";

    private static UploadHandler instance;

    /**
     * Package-private so the members injector can assign them; they are null until the
     * constructor's inject call returns.
     */
    @Inject BaseFileCacheUtil fileCacheUtil;
    @Inject BaseServerRequestUtil serverRequestUtil;

    @SuppressWarnings("unused")
    public static void init() {
        // Replaces any existing instance, whereas getInstance creates one only when none exists.
        instance = new ClientImageUploadHandler();
    }

    @SuppressWarnings("WeakerAccess")
    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new ClientImageUploadHandler();
        }
        return instance;
    }

    public ClientImageUploadHandler() {
        super(ClientDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public String getName() {
        return "CaseMemberImage";
    }

    @Override
    public String getLocalisedName(@NonNull final UploadRequest uploadRequest) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        Context context = databaseHelper.getApplicationContext();
        Resources resources = context.getResources();
        return resources.getString(R.string.upload_object_type_client_image);
    }

    @Override
    public String getErrorTitle(@NonNull final UploadRequest uploadRequest) {
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                // The title is the client's name, read by the request's internal object ID inside
                // a transaction.
                return ClientDao.getInstance().read(uploadRequest.getObjectInternalID()).getName();
            }
        });
    }

    @Override
    public String getErrorDescription(@NonNull final UploadRequest uploadRequest) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        Context context = databaseHelper.getApplicationContext();
        final Resources resources = context.getResources();
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                Client client = ClientDao.getInstance().read(uploadRequest.getObjectInternalID());
                // The template takes the client's name first and the localized gender string
                // second.
                return String.format(resources.getString(R.string.upload_error_client_description),
                        client.getName(), client.getGenderLocalizedString());
            }
        });
    }

    @Override
    protected boolean performUploadModify(final String sorCaseMemberID,
                                            @NonNull final Client caseMember,
                                            final HashMap<String, String> arguments) {
        // Without a SOR ID there is no member ID to send, so this returns false before any cache
        // or network work.
        if (caseMember.getSORID() == null) {
            return false;
        }

        DatabaseHelper helper = DatabaseHelper.getInstance();
        final Context context = helper.getApplicationContext();
        MemoryCacheUtil memoryCacheUtil = MemoryCacheUtil.getInstance();

        String fullPhotoFileName = caseMember.getFullPhotoFileName();
        String thumbnailPhotoFileName = caseMember.getThumbnailPhotoFileName();

        // The memory cache is tried first and the file cache only on null, for both the full photo
        // and the thumbnail.
        Bitmap fullPhoto = memoryCacheUtil.getBitmapFromMemoryCache(fullPhotoFileName);
        if (fullPhoto == null) {
            fullPhoto = fileCacheUtil.getBitmapFromCache(fullPhotoFileName);
        }

        Bitmap thumbnail = memoryCacheUtil.getBitmapFromMemoryCache(thumbnailPhotoFileName);
        if (thumbnail == null) {
            thumbnail = fileCacheUtil.getBitmapFromCache(thumbnailPhotoFileName);
        }

        ClientPhoto clientPhoto = new ClientPhoto();
        clientPhoto.setMemberID(caseMember.getSORID());
        clientPhoto.setPhoto(BaseImageUtil.getByteArrayFromBitmap(fullPhoto));
        clientPhoto.setThumbnail(BaseImageUtil.getByteArrayFromBitmap(thumbnail));

        // The shared request util is re-initialised with the inherited NOTHING_TO_DO handler and
        // synchronous mode; the time and coordinates set afterwards still reach the server,
        // because they go on clientPhoto, which is sent only at the end.
        serverRequestUtil.init(context, NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);

        JSONUploadClientPhotoRequest requestData = new JSONUploadClientPhotoRequest();
        // Only the member ID goes into the JSON request; the image bytes, the time and the
        // coordinates ride on clientPhoto.
        requestData.setMemberID(clientPhoto.getMemberID());

        if (arguments.containsKey(DATE_TIME)) {
            // Decimal epoch milliseconds, so "1234" becomes new Date(1234); any non-numeric text
            // throws NumberFormatException.
            long dateTimeMillis = Long.parseLong(arguments.get(DATE_TIME));
            Date dateTime = new Date(dateTimeMillis);
            clientPhoto.setDateTime(dateTime);
        }
        // This key is absent when no location was available at queue time.
        if (arguments.containsKey(COORDINATES)) {
            String coordinatesJSON = arguments.get(COORDINATES);
            JSONCoordinates coordinates = new JSONCoordinates(coordinatesJSON);
            clientPhoto.setCoordinates(coordinates);
        }

        serverRequestUtil.updateCaseMemberPhoto(requestData, clientPhoto);

        // Returns true whenever updateCaseMemberPhoto returns without throwing.
        return true;
    }

    public static void createUploadRequest(final Client client,
										   final UploadHandlerGroup uploadHandlerGroup,
										   final LanbedexSharedPreferences sharedPreferences) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                HashMap<String, String> arguments = new HashMap<>();

				// The location is looked up through the preferences' context inside the
				// transaction; a null location leaves the coordinates key out.
				Context context = sharedPreferences.getContext();
				LocationUtil locationUtil = LocationUtil.getInstance(context);
                Location location = locationUtil.getLocation(context);
                if (location != null) {
                    JSONCoordinates coordinates = new JSONCoordinates(location);
                    arguments.put(COORDINATES, coordinates.toJSONString());
                }
                Date now = new Date();
                // The time is captured when the request is queued, as decimal epoch milliseconds.
                String dateTimeMillis = String.valueOf(now.getTime());
                arguments.put(DATE_TIME, dateTimeMillis);

                // A fixed 150 is added to the client's upload size, so a client reporting 250
                // gives 400.
                long clientImageUploadSize = 150;

                // The object ID is the client's internal case-member ID rather than a client ID;
                // the automatic flag is true when manual upload is off.
                Uploader.createUploadRequest(instance,
                        client.getInternalCaseMemberID(),
                        client.getSORID(),
                        UploadAction.OBJECT_MODIFIED,
                        clientImageUploadSize + client.getUploadSize(),
                        uploadHandlerGroup,
                        !sharedPreferences.isManualUpload(),
                        arguments);
            }
        });
    }
}
