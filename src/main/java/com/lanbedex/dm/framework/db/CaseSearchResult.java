package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.interfaces.CaseListItem;
import com.lanbedex.dm.framework.interfaces.InvestigationListItem;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.json.JSONReadCasePhotoRequest;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Representation of the information of a case that is returned by a case search.
 *
 */
@DatabaseTable
public class CaseSearchResult implements
        ImageRelatable,
        InvestigationListItem,
        CaseListItem {

    /**
     * Unique ID of the investigation.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Accurate reference number of the investigation.
     */
    @DatabaseField
    private String reference;

    /**
     * Address of the investigation.
     */
    @DatabaseField
    private String address;

    /**
     * Type of the case (e.g. NCB)
     */
    @DatabaseField
    private String caseType;

    /**
     * Localised type of the case (e.g. NCB)
     */
    @DatabaseField
    private String localisedCaseType;

    /**
     * Priority of the case (e.g. P1); not stored in the DB.
     */
    private String priority;

    /**
     * Type of Priority (e.g High)
     */
    @DatabaseField
    private String localisedPriority;

    /**
     * Date the case was assigned, kept as text.
     */
    @DatabaseField
    private String dateAssigned;

    /**
     * The date opened for this case
     */
    @DatabaseField
    private String dateOpened;

    /**
     * Start of the next visit
     */
    @DatabaseField
    private Date nextVisitStartDateTime;

    /**
     * Date of the most recent visit.
     */
    @DatabaseField
    private Date lastVisitDateTime;

    /**
     * End of the next visit.
     */
    @DatabaseField
    private Date nextVisitEndDateTime;

    /**
     * Latitude of the investigation.
     */
    @DatabaseField
    private Double latitude;

    /**
     * Longitude of the investigation.
     */
    @DatabaseField
    private Double longitude;

    /**
     * Indicates if the case has been downloaded yet
     */
    @DatabaseField
    private boolean downloaded;

    /**
     * Username assigned to this case
     */
    @DatabaseField
    private String username;

    /**
     * When the case was downloaded.
     */
    @DatabaseField
    private Date downloadDate;

    /**
     * ID of the investigation in the system of record (SOR).
     */
    @DatabaseField
    private String sorCaseID;

    /**
     * Indicates whether or not there are special cautions for this case
     */
    @DatabaseField
    private boolean specialCautions;

    /**
     * Expectations text for this case
     */
    @DatabaseField
    private String expectationsText;

    /**
     * Label of the image file as a thumbnail.
     */
    @DatabaseField
    private String thumbnailPhotoFileName;

    /**
     * Label of the image file at full size.
     */
    @DatabaseField
    private String fullPhotoFileName;

    /**
     * True if all the details-specific fields have been loaded
     * from the SOR.
     */
    @DatabaseField(canBeNull = false)
    private boolean caseDetailsLoaded;

    /**
     * Size (in bytes) of the case's upload data.
     */
    @DatabaseField
    private long uploadSize;

    /**
     * Allegation types of this search result, stored in the DB as a JSON string
     */
    @DatabaseField
    private String allegationTypesString;

    /**
     * List of current intake IDs on the case
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private long[] currentIntakeIDs;

    /**
     * Custom data stored on this case - string repressentation
     * of a json object
     */
    @DatabaseField
    private String customData;


    /**
     * This sets the same field read by both getSORID and getSorID.
     */
    public void setSORID(String value) {
        sorCaseID = value;
    }

    @Override
    public Date getNextVisitStartDateTime() {
        return nextVisitStartDateTime;
    }

    public void setNextVisitStartDateTime(final Date nextVisitStartDateTime) {
        this.nextVisitStartDateTime = nextVisitStartDateTime;
    }

    @Override
    public Date getLastVisitDateTime() {
        return lastVisitDateTime;
    }

    public void setLastVisitDateTime(final Date lastVisitDateTime) {
        this.lastVisitDateTime = lastVisitDateTime;
    }

    public Date getNextVisitEndDateTime() {
        return nextVisitEndDateTime;
    }

    public void setNextVisitEndDateTime(final Date value) {
        nextVisitEndDateTime = value;
    }

    @Override
    public long getUploadSize() {
        return uploadSize;
    }

    @Override
    public void setUploadSize(long value) {
        uploadSize = value;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getLocalisedPriority() {
        return localisedPriority;
    }

    @Override
    public String getDateOpened() {
        return dateOpened;
    }

    public String getExpectationsText() {
        return expectationsText;
    }

    /**
     * Return the internal ID of the Investigation.
     *
     * @return The value of the ID.
     */
    @Override
    public long getInternalID() {
        return internalID;
    }

    /**
     * Returns the location of the investigation.
     */
    @Override
    public DMLocation getLocation() {
        // A new DMLocation is built on each call. Latitude and longitude may be null if never set,
        // or -999 when set from a location without coordinates.
        return new DMLocation(address, latitude, longitude, 0L);
    }

    /**
     * Gets the ID of the investigation in the SOR.
     *
     * @return SOR ID.
     */
    @Override
    public String getSORID() {
        return sorCaseID;
    }

    //region Setters

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocation(JSONLocation location) {
        // A null location leaves address and coordinates unchanged. The address is taken even when
        // coordinates are missing.
        if (location != null) {
            setAddress(location.getAddress());
            if (location.hasCoordinates()) {
                JSONCoordinates coordinates = location.getCoordinates();
                setLatitude(coordinates.getLatitude());
                setLongitude(coordinates.getLongitude());
            } else {
                // -999 marks coordinates that are not set
                setLatitude(-999.0);
                setLongitude(-999.0);
            }
        }
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setExpectationsText(String expectationsText) {
        this.expectationsText = expectationsText;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String getDateAssigned() {
        return dateAssigned;
    }

    public void setDateAssigned(String dateAssigned) {
        this.dateAssigned = dateAssigned;
    }

    @Override
    public String getFullPhotoFileName() {
        return fullPhotoFileName;
    }

    @Override
    public void setFullPhotoFileName(String value) {
        fullPhotoFileName = value;
    }

    @Override
    public String getThumbnailPhotoFileName() {
        return thumbnailPhotoFileName;
    }

    @Override
    public void setThumbnailPhotoFileName(String value) {
        thumbnailPhotoFileName = value;
    }

    /**
     * This backs a non-null column, so it defaults to false until details are loaded.
     */
    public boolean isDetailsLoaded() {
        return caseDetailsLoaded;
    }

    public void setCaseDetailsLoaded(boolean value) {
        caseDetailsLoaded = value;
    }

    //endregion

    @Override
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public void update() throws SQLException {
        // The whole row is written through the DAO singleton. This needs CaseSearchResultDao
        // initialised and the row already stored.
        CaseSearchResultDao.getInstance().update(this);
    }

    //region interface ImageReqeustable

    @Override
    public int getCameraRequestCode() {
        return 1;
    }

    public ImageRelatable getImageRelatable() {
        return this;
    }

    @Override
    public void createNetworkRequest(BaseServerRequestUtil requestUtil,
                                     Context requestContext,
                                     boolean isFullPhoto,
                                     ServerResponse responseListener) {

        // The photo is requested by SOR case ID, not by internal ID.
        JSONReadCasePhotoRequest jsonTemplate = new JSONReadCasePhotoRequest();
        jsonTemplate.setCaseID(sorCaseID);

        // The request util is initialised for async use before any request is made, even when no
        // request follows.
        requestUtil.init(requestContext, responseListener, null, HTTPExecutionMode.ASYNCHRONOUS);

        // Only the full photo is requested from the server
        if (isFullPhoto) {
            requestUtil.readCasePhoto(jsonTemplate);
        }
    }

    @Override
    public void saveImageToDisk(BaseFileCacheUtil utilFile, Bitmap image, boolean isFullPhoto) {
        if (isFullPhoto) {
            // The full photo is saved both as full photo and as a thumbnail made from it
            Bitmap thumbnail = BaseImageUtil.getImageThumbnail(image);
            utilFile.saveImage(this, image, thumbnail);
        } else {
            // Only the thumbnail is saved here; null is passed for the full image.
            utilFile.saveImage(this, null, image);
        }
    }

    @Override
    public ImageRelatable.RELATABLE_TYPE getImageRelatableType() {
        return ImageRelatable.RELATABLE_TYPE.CASE_SEARCH_RESULT;
    }

    @Override
    public String getSaveButtonText(Context context) {
        return context.getString(R.string.save_case_photo);
    }

    @Override
    public String getDialogHeading(Context context) {
        return reference;
    }

    @Override
    public String getImageType(Context context) {
        return context.getString(R.string.case_photo_header);
    }

    @Override
    public String getOfflineText(Context context) {
        return context.getString(R.string.dialog_case_photo_offline_message);
    }

    @Override
    public String getServerResponseKeyImage() {
        return "caseImage";
    }

    /**
     * The thumbnail uses the same response key as the full image.
     */
    @Override
    public String getServerResponseKeyThumbnail() {
        return "caseImage";
    }

    @Override
    public boolean isAllowRename() {
        return false;
    }

    @Override
    public void uploadImage(UploadHandlerGroup group) {
        // Uploading case photos for search results is not supported
    }

    //endregion

    //
    // Case Status specific
    //

    @Override
    public boolean isDownloaded() {
        return downloaded;
    }

    /**
     * This reads the same field as getUsername.
     */
    @Override
    public String getAssignedUserName() {
        return username;
    }

    @Override
    public boolean hasSpecialCautions() {
        return specialCautions;
    }

    public void setSpecialCautions(boolean value) {
        specialCautions = value;
    }

    @Override
    public String getSorID() {
        return sorCaseID;
    }

    public void setDownloaded(boolean downloaded_) {
        this.downloaded = downloaded_;
    }

    public Date getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(Date value) {
        downloadDate = value;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String value) {
        customData = value;
    }

    @Override
    public String getKey() {
        // This is the relatable type's string form, then "_", then the SOR ID. A null SOR ID gives
        // "null" as the suffix.
        return getImageRelatableType().toString() + "_" + sorCaseID;
    }

    /**
     * Priority has no DB column, so instances read from the DB return null here unless it is set
     * after loading.
     */
    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setLocalisedPriority(String priority) {
        this.localisedPriority = priority;
    }

    /**
     * Stores the allegation types, already serialized as JSON, for the DB
     */
    public void setAllegationTypesString(String allegationTypesAsJson) {
        this.allegationTypesString = allegationTypesAsJson;
    }

    @Override
    public List<AllegationType> getAllegationTypes() {
        // Null or empty stored text gives a new empty list, not null.
        if (StringUtil.isNullOrEmpty(allegationTypesString)) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // AllegationType objects rather than maps.
        Type type = new TypeToken<List<AllegationType>>() { }.getType();
        return new Gson().fromJson(allegationTypesString, type);
    }

    public String getAllegationTypesString() {
        return allegationTypesString;
    }

    public long[] getCurrentIntakeIDs() {
        // Null gives a new empty array. Otherwise the stored array itself is returned, so changes
        // made by the caller alter this object.
        return currentIntakeIDs == null ? new long[0] : currentIntakeIDs;
    }

    public void setCurrentIntakeIDs(long[] currentIntakeIDs) {
        this.currentIntakeIDs = currentIntakeIDs;
    }

    public void setDateOpened(String value) {
        dateOpened = value;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String value) {
        caseType = value;
    }

    @Override
    public String getLocalisedCaseType() {
        return localisedCaseType;
    }

    public void setLocalisedCaseType(String value) {
        localisedCaseType = value;
    }
}
