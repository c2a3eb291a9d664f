/*
 * Holds one message's fields, copies them to and from the Message database row, and picks the card
 * binder that draws the message from its type code. Details are kept as raw JSON text and parsed
 * again on each getDetails call. As an image relatable it fetches a location image whose binary ID
 * comes from LocationDataBinder. As a downloadable it fetches an e-notice document by its file ID.
 * The data-access field is kept out of JSON mapping and is filled only when update injects it,
 * just before the write.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.Message;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.documents.JSONReadENoticeDocumentRequest;
import com.lanbedex.citizenframeworklib.messages.ApplicationStatusMessageDataBinder;
import com.lanbedex.citizenframeworklib.messages.AppointmentMessageDataBinder;
import com.lanbedex.citizenframeworklib.messages.BirthdayMessageDataBinder;
import com.lanbedex.citizenframeworklib.messages.CaseMessageDataBinder;
import com.lanbedex.citizenframeworklib.messages.ENoticeMessageDataBinder;
import com.lanbedex.citizenframeworklib.messages.PaymentMessageDataBinder;
import com.lanbedex.citizenframeworklib.messages.ProofDocumentMessageDataBinder;
import com.lanbedex.citizenframeworklib.messages.ReCertificationMessageDataBinder;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.dm.framework.adapters.binding.AnnouncementMessageDataBinder;
import com.lanbedex.dm.framework.adapters.binding.GenericMessageBinder;
import com.lanbedex.dm.framework.adapters.binding.GenericV2MessageBinder;
import com.lanbedex.dm.framework.adapters.binding.LocationDataBinder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.cardactions.ActionValidator;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.json.JSONGetLocationImageRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPUtil;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.ScreenNavigator;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import java.sql.SQLException;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class used for displaying and saving Messages in the application.
 */
public class MessageData extends BaseDMData<Message> implements ImageRelatable, DocumentDownloadManager.Downloadable,
        MessageItem {

    /**
     * Type codes matched against the type field in getMessageDataBinder. All but GENERIC are
     * compared ignoring case, so "payment" also selects the payment binder.
     */
    private static final String APPOINTMENT = "APPOINTMENT";
    private static final String PAYMENT = "PAYMENT";
    private static final String E_NOTICE = "E_NOTICE";
    private static final String CASE_STATUS = "CASE_STATUS";
    private static final String BIRTHDAY = "BIRTHDAY";
    private static final String PROOF_DOCUMENT = "PROOF_DOCUMENT";
    private static final String APPLICATION_APPROVED = "APPLICATION_APPROVED";
    private static final String RE_CERTIFICATION = "RE_CERTIFICATION";
    private static final String GENERIC = "GENERIC";
    private static final String ANNOUNCEMENT = "ANNOUNCEMENT";

    /**
     * Public, unlike the other codes, and also matched ignoring case.
     */
    public static final String GENERIC_V2 = "GENERIC_V2";

    private String type;
    private String messageID;
    private Date dateTime;
    private boolean isNew;
    /**
     * Raw JSON text of the details object. MessagesLoader sets it from the possibly geocoded
     * details, and getDetails parses it again on every call, so edits to a returned JSONObject are
     * not kept here.
     */
    private String jsonDetails;

    /**
     * Excluded from Gson mapping by DMExclude, so it stays null after JSON parsing until update
     * runs the injector.
     */
    @DMExclusionStrategy.DMExclude
    @Inject
    CitizenDataAccess citizenDataAccess;

    private String imageFile;
    private String fileName;
    private boolean downloaded;
    private String fileTitle;
    /**
     * Sent by sendFileDownloadRequest as the e-notice document ID.
     */
    private String fileID;
    private String fileExtension;

    /**
     * Set whether Message is marked new or not.
     *
     * @param aNew Whether Message is marked new or not.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    /**
     * Set details of Message in json format.
     *
     * @param jsonStr Details of Message in JSON format.
     */
    void setJSONDetails(String jsonStr) {
        jsonDetails = jsonStr;
    }

    /**
     * Get the type of Message.
     *
     * @return Type of Message.
     */
    public String getType() {
        return type;
    }

    /**
     * Get the localized string corresponding to the message type of the Message.
     *
     * @return Localized string corresponding to the message type of the Message.
     */
    public String getTypeLocalizedString() {
        // Looks up the display text for the type code in the DMNotificationType code table;
        // getTitle returns the same text.
        return getCodeLookupLocalizedString("DMNotificationType", type);
    }

    @Override
    public String getTitle() {
        return getTypeLocalizedString();
    }

    @Override
    public JSONObject getDetails() {
        try {
            // Builds a new JSONObject on each call; text that is not valid JSON surfaces as an
            // unchecked RuntimeException wrapping the JSONException.
            return new JSONObject(jsonDetails);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Gets the message ID
     *
     * @return Message ID
     */
    public String getMessageID() {
        return messageID;
    }

    /**
     * Gets if message is new.
     *
     * @return If message is new.
     */
    @Override
    public boolean isNew() {
        return isNew;
    }

    /**
     * Gets the date when message is sent.
     *
     * @return The date when message is sent.
     */
    @Override
    public Date getSentDateTime() {
        return dateTime;
    }

    public String getImage() {
        // The map image ID is not stored in a field but derived by LocationDataBinder from this
        // message; createNetworkRequest sends it as the image binary ID.
        return LocationDataBinder.getMapID(this);
    }

    /**
     * Gets the URI of the message image stored inside the device.
     *
     * @return URI of the message image stored inside the device.
     */
    public String getImageFile() {
        return imageFile;
    }

    /**
     * Sets the URI of the message image stored inside the device.
     *
     * @param imageFile URI of the message image stored inside the device.
     */
    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    @Override
    protected void setDetailsFromDBObject(Message messageDB) {
        // Copies the nine persisted columns from the row; fileID and fileExtension are not part of
        // the copy and keep whatever was set on this instance.
        this.type = messageDB.getType();
        this.messageID = messageDB.getMessageID();
        this.dateTime = messageDB.getSentDateTime();
        this.isNew = messageDB.isNew();
        this.jsonDetails = messageDB.getDetails();
        this.imageFile = messageDB.getImageFile();
        this.fileName = messageDB.getFileName();
        this.downloaded = messageDB.getDownloaded();
        this.fileTitle = messageDB.getFileTitle();
    }

    @Override
    protected void assignDetailsToDBObject(Message dbObject) {
        // Mirror of setDetailsFromDBObject: the same nine fields go back to the row, so a field
        // added to one method must also be added to the other to survive a save and reload.
        dbObject.setType(type);
        dbObject.setMessageID(messageID);
        dbObject.setNew(isNew);
        dbObject.setSentDateTime(dateTime);
        dbObject.setDetails(jsonDetails);
        dbObject.setImageFile(imageFile);
        dbObject.setFileName(fileName);
        dbObject.setDownloaded(downloaded);
        dbObject.setFileTitle(fileTitle);
    }

    /**
     * Gets the custom message data binder corresponding to the message type.
     *
     * @param sharedPreferences     The instance of {@link com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences}.
     * @param cardActionValidator   The instance of {@link ActionValidator}.
     * @return Custom message data binder corresponding to the message type.
     */
    public MessageDataBinder.CustomMessageDataBinder getMessageDataBinder(CitizenSharedPreferences sharedPreferences,
                                                                          ScreenNavigator screenNavigator,
                                                                          ActionValidator cardActionValidator) {
        // type must be non-null, since each branch calls a method on it. Example: type
        // "Case_Status" matches CASE_STATUS and yields a CaseMessageDataBinder.
        if (type.equalsIgnoreCase(APPOINTMENT)) {
            return new AppointmentMessageDataBinder();
        } else if (type.equalsIgnoreCase(PAYMENT)) {
            return new PaymentMessageDataBinder();
        } else if (type.equalsIgnoreCase(E_NOTICE)) {
            return new ENoticeMessageDataBinder();
        } else if (type.equalsIgnoreCase(CASE_STATUS)) {
            return new CaseMessageDataBinder();
        } else if (type.equalsIgnoreCase(BIRTHDAY)) {
            return new BirthdayMessageDataBinder();
        } else if (type.equalsIgnoreCase(APPLICATION_APPROVED)) {
            return new ApplicationStatusMessageDataBinder();
        } else if (type.equalsIgnoreCase(RE_CERTIFICATION)) {
            return new ReCertificationMessageDataBinder();
        } else if (type.equalsIgnoreCase(PROOF_DOCUMENT)) {
            return new ProofDocumentMessageDataBinder();
        } else if (type.equalsIgnoreCase(ANNOUNCEMENT)) {
            return new AnnouncementMessageDataBinder();
        } else if (type.equals(GENERIC)) {
            return new GenericMessageBinder(NavigationUtil.getInstance(), null,
                    sharedPreferences.isMessageMapViewsEnabled());
        } else if (type.equalsIgnoreCase(GENERIC_V2)) {
            // Only this branch uses screenNavigator and cardActionValidator; both generic branches
            // read the map-view setting from sharedPreferences and pass null as the second
            // argument.
            return new GenericV2MessageBinder(screenNavigator, null,
                    sharedPreferences.isMessageMapViewsEnabled(), cardActionValidator);
        }
        // Unrecognised type codes yield null, so callers must handle a missing binder.
        return null;
    }

    @Override
    public String getSORID() {
        return messageID;
    }

    @Override
    public void update() throws SQLException {
        // Injection must come first: citizenDataAccess is filled neither by JSON parsing nor by
        // setDetailsFromDBObject, and the call on the next line needs it to be non-null.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        citizenDataAccess.updateMessage(this);
    }

    @Override
    public ImageRelatable.RELATABLE_TYPE getImageRelatableType() {
        return RELATABLE_TYPE.MESSAGE;
    }

    @Override
    public String getFullPhotoFileName() {
        return imageFile;
    }

    @Override
    public void setFullPhotoFileName(String fullPhotoFileName) {
        imageFile = fullPhotoFileName;
    }

    @Override
    public void createNetworkRequest(BaseServerRequestUtil serverRequestUtil, Context context,
                                     boolean isFullSize, ServerResponse serverResponse) {
        JSONGetLocationImageRequest request = new JSONGetLocationImageRequest();
        // serverRequestUtil and isFullSize are not used; a new asynchronous
        // CitizenServerRequestUtil carries the request and delivers the result to serverResponse.
        request.setImageBinaryID(getImage());
        CitizenServerRequestUtil util = new CitizenServerRequestUtil(context, serverResponse,
                null, HTTPExecutionMode.ASYNCHRONOUS);
        util.sendGetLocationImageRequest(request);
    }

    @Override
    public void saveImageToDisk(BaseFileCacheUtil fileCacheUtil, Bitmap bitmap, boolean isFullSizePhoto) {
        // The same bitmap is passed for both image arguments, and isFullSizePhoto is not
        // consulted.
        fileCacheUtil.saveImage(this, bitmap, bitmap);
    }

    @Override
    public void uploadImage(UploadHandlerGroup uploadHandlerGroup) {
        // Message images are download-only: uploadImage and getCameraRequestCode both throw at
        // runtime.
        throw new RuntimeException("Uploading is not currently supported for Message images");
    }

    @Override
    public int getCameraRequestCode() {
        throw new RuntimeException("Camera is not currently supported for Message images");
    }

    @Override
    public String getKey() {
        // Example: with messageID "42" the key is the string form of RELATABLE_TYPE.MESSAGE
        // followed by "_42".
        return getImageRelatableType() + "_" + messageID;
    }

    @Override
    public String getFileID() {
        return fileID;
    }

    @Override
    public void setFileDownloaded(boolean isDownloaded) {
        downloaded = isDownloaded;
    }

    @Override
    public boolean isFileDownloaded() {
        return downloaded;
    }

    @Override
    public boolean isAllowRename() {
        return false;
    }

    @Override
    public void setFileName(String filename) {
        fileName = filename;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getFileExtension() {
        return fileExtension;
    }

    @Override
    public HTTPUtil sendFileDownloadRequest(Context context, ServerResponse serverResponse) {
        JSONReadENoticeDocumentRequest eNoticeDocumentRequest = new JSONReadENoticeDocumentRequest();
        // fileID must be set beforehand; the returned HTTPUtil is the one produced by the
        // asynchronous send.
        eNoticeDocumentRequest.setENoticeDocumentID(getFileID());
        return new CitizenServerRequestUtil(context, serverResponse, null,
                HTTPExecutionMode.ASYNCHRONOUS).sendReadENoticeDocumentRequest(eNoticeDocumentRequest);
    }

    @Override
    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    @Override
    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    @Override
    public DocumentDownloadManager.Downloadable.DownloadableType getDownloadableType() {
        return DocumentDownloadManager.Downloadable.DownloadableType.E_NOTICE;
    }

    @Override
    public void setFileTitle(String title) {
        this.fileTitle = title;
    }

    @Override
    public long getInternalID() {
        // Constant 0 for every message. getUploadSize also returns 0, and setUploadSize and
        // setThumbnailPhotoFileName discard their argument.
        return 0;
    }

    @Override
    public String getFileTitle() {
        return fileTitle;
    }

    @Override
    public long getUploadSize() {
        return 0;
    }

    @Override
    public void setUploadSize(long size) {

    }

    @Override
    public void setThumbnailPhotoFileName(String thumbnailPhotoFileName) {

    }

    @Override
    public String getThumbnailPhotoFileName() {
        return null;
    }

    @Override
    public String getServerResponseKeyImage() {
        // The image, thumbnail and document downloads all name the same response key, "data".
        return "data";
    }

    @Override
    public String getServerResponseKeyThumbnail() {
        return "data";
    }

    @Override
    public String getDocumentDownloadResponseKey() {
        return "data";
    }

    @Override
    public String getDocumentDownloadedAnalyticsEvent() {
        return "Notice_Downloaded";
    }

    @Override
    public String getOfflineText(Context context) {
        return null;
    }

    @Override
    public String getImageType(Context context) {
        return null;
    }

    @Override
    public String getDialogHeading(Context context) {
        return null;
    }

    @Override
    public String getSaveButtonText(Context context) {
        return null;
    }
}
