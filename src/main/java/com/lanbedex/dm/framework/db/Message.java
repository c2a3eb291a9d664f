/*
 * Maps one notification row for ORMLite and exposes it through the MessageItem and ImageRelatable
 * interfaces. The details payload is stored as JSON text and parsed on each read. The title is
 * looked up in CodeLookupCollection from the stored type code. As an image source, the message
 * fetches a map image over the network using the ID that LocationDataBinder derives from it, and
 * keeps the cached file name in imageFile. Upload and camera capture throw, and update() writes
 * through the MessageDao singleton, so MessageDao.init must have run first.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanbedex.dm.framework.adapters.binding.LocationDataBinder;
import com.lanbedex.dm.framework.data.CustomURLLink;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.json.JSONGetLocationImageRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable
public class Message implements MessageItem, ImageRelatable {
    /**
     * Lookup category that getTitle pairs with the stored type code.
     */
    private final String NOTIFICATION_TYPE = "DMNotificationType";

    /**
     * ORMLite names a column after its field by default, so this must keep matching the isNew
     * field.
     */
    public static final String COLUMN_NAME_IS_NEW = "isNew";

    /**
     * Set by the database when the row is created; equals, hashCode and getInternalID depend on it
     * alone.
     */
    @DatabaseField(generatedId = true) private long internalID;
    /**
     * Server-side identifier, returned by getSORID and built into getKey.
     */
    @DatabaseField(canBeNull = true) private String messageID;
    @Expose
    @DatabaseField(canBeNull = true) private Date dateTime;
    @Expose
    @DatabaseField(canBeNull = true) private boolean isNew;

    @Expose
    @DatabaseField(canBeNull = true)
    private String type;

    /**
     * Holds raw JSON text; setDetails writes it and getDetails parses it.
     */
    @DatabaseField(canBeNull = true)
    private String details;

    @DatabaseField(canBeNull = true) private String imageFile;

    @Override
    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public JSONObject getDetails() {
        // Callers never get null: a missing value and text that fails to parse both give an empty
        // JSONObject, and the JSONException is dropped.
        if (details == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(details);
        }
        catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public Date getSentDateTime() {
        return dateTime;
    }

    @Override
    public String getTitle() {
        // Null or empty type gives null; otherwise the display value is read from the code
        // collection, e.g. category DMNotificationType with the stored type code.
        if(StringUtil.isNullOrEmpty(type)) {
            return null;
        }

        return CodeLookupCollection.getInstance().get(NOTIFICATION_TYPE, type).getValue();
    }

    public String getType() {
        return type;
    }

    public void setDetails(JSONObject details) {
        // Calls toString on the argument, so passing null throws NullPointerException.
        this.details = details.toString();
    }

    @Override
    public RELATABLE_TYPE getImageRelatableType() {
        return RELATABLE_TYPE.MESSAGE;
    }

    @Override
    public void update() throws SQLException {
        MessageDao.getInstance().update(this);
    }

    @Override public long getInternalID() { return internalID; }
    @Override public String getSORID() { return messageID; }

    @Override public String getFullPhotoFileName() { return imageFile; }
    @Override public void setFullPhotoFileName(String fullPhotoFileName) { imageFile = fullPhotoFileName; }

    /**
     * fullPhoto is not used, so full and thumbnail requests are the same; init must precede the
     * send, and the reply arrives asynchronously through response.
     */
    @Override public void createNetworkRequest(BaseServerRequestUtil serverRequestUtil, Context context, boolean fullPhoto, ServerResponse response) {
        JSONGetLocationImageRequest serverRequestJSONObject = new JSONGetLocationImageRequest();
        serverRequestJSONObject.setImageBinaryID(getImage());
        serverRequestUtil.init(context, response, null, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.sendGetLocationImageRequest(serverRequestJSONObject);
    }

    public String getImage() {
        return LocationDataBinder.getMapID(this);
    }

    @Override public void saveImageToDisk(BaseFileCacheUtil fileCacheUtil, Bitmap bitmap, boolean fullPhoto) {
        // fullPhoto is ignored, and one bitmap is passed for both image arguments of saveImage.
        fileCacheUtil.saveImage(this, bitmap, bitmap);
    }

    @Override public void uploadImage(UploadHandlerGroup uploadHandlerGroup) { throw new RuntimeException("Uploading is not currently supported for Message images"); }
    @Override public int getCameraRequestCode() { throw new RuntimeException("Camera is not currently supported for Message images"); }
    @Override public String getImageType(Context context) { return null; }
    @Override public String getDialogHeading(Context context) { return null; }
    @Override public long getUploadSize() { return 0; }
    @Override public String getServerResponseKeyImage() { return "data"; }
    @Override public void setUploadSize(long size) { }
    @Override public boolean isAllowRename() { return false; }
    @Override public String getThumbnailPhotoFileName() { return null; }
    @Override public void setThumbnailPhotoFileName(String thumbnailPhotoFileName) { }
    @Override public String getSaveButtonText(final Context context) { return null; }
    @Override public String getServerResponseKeyThumbnail() { return "data"; }
    /**
     * Joins the image type's string form, "_" and messageID; a null messageID gives a key ending
     * in "_null".
     */
    @Override public String getKey() { return getImageRelatableType().toString() + "_" + messageID; }
    @Override public String getOfflineText(final Context context) { return null; }


    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        // Identity depends only on internalID, so two objects loaded from the same row are equal
        // whatever their other fields hold.
        return (o instanceof Message && ((Message) o).getInternalID() == internalID);
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, e.g. internalID 5 gives 5 and 2^32 + 5 gives
        // 4.
        return (int) (internalID ^ (internalID >>> 32));
    }

    public List<CustomURLLink> getCustomURLLinks() {
        return null;
    }
}
