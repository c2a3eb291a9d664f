/*
 * Holds one appointment, copies it to and from the Appointment database row, and acts as an
 * ImageRelatable so the image code can fetch and cache the appointment's location picture. A
 * location is rebuilt from the row's coordinates, image ID and address only when an address is
 * present, and it is written back only when a location object exists. Image fetching sends a
 * location-image request for the stored image value and records the saved file under imageFile,
 * with the cache key built from the appointment ID. Uploading and camera capture throw, and
 * several other interface members return fixed null, zero or false values.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanbedex.citizenframeworklib.data.db.Appointment;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.json.JSONGetLocationImageRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.Date;

/**
 * Appointments object that relates to the CI-AppointmentData object.
 *
 */
public class AppointmentData extends BaseDMData<Appointment> implements ImageRelatable {
    /**
     * Code lookup table name for appointment types, shared with AppointmentDashboardData.
     */
    public static final String DM_APPOINTMENT_TYPE = "DMAppointmentType";


    private String type;
    private String appointmentID;
    private Date appointmentDate;
    private Date dueDate;
    private String clients;
    private String notes;
    private String meetingWith;
    private LocationData location;
    /**
     * image is sent as the binary ID in the image request; imageFile holds the local file name of
     * the saved picture.
     */
    private String image;
    private String imageFile;
    /**
     * Start, end and calendar times are kept as strings, while appointmentDate and dueDate are
     * Date objects taken straight from the row.
     */
    private String startDateTime;
    private String endDateTime;
    private String calendarStartTime;
    private String calendarEndTime;
    private String phoneNumber;

    public String getType() {
        return type;
    }

    public String getTypeLocalizedString() {
        return getCodeLookupLocalizedString(DM_APPOINTMENT_TYPE, type);
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageFile() {
        return imageFile;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    @Override
    protected void setDetailsFromDBObject(Appointment item) {
        type = item.getType();
        appointmentID = item.getAppointmentID();
        phoneNumber = item.getPhoneNumber();
        appointmentDate = item.getAppointmentDate();
        dueDate = item.getDueDate();
        image = item.getImage();
        imageFile = item.getImageFile();
        startDateTime = item.getStartDateTime();
        endDateTime = item.getEndDateTime();
        calendarStartTime = item.getCalendarStartTime();
        calendarEndTime = item.getCalendarEndTime();
        meetingWith = item.getMeetingWith();
        clients = item.getClients();
        notes = item.getNotes();

        // create location object from coordinates, image ID and address
        if (!StringUtil.isNullOrEmpty(item.getAddress())) {
            // A row with coordinates but an empty address produces no location object here.
            location = new LocationData(
                    item.getLongitude(), item.getLatitude(),
                    item.getImageID(), item.getAddress());
        }
    }

    @Override
    protected void assignDetailsToDBObject(Appointment item) {
        item.setType(type);
        item.setAppointmentID(appointmentID);
        item.setPhoneNumber(phoneNumber);
        item.setImage(image);
        item.setImageFile(imageFile);
        item.setAppointmentDate(appointmentDate);
        item.setDueDate(dueDate);
        item.setNotes(notes);
        item.setClients(clients);
        item.setStartDateTime(startDateTime);
        item.setEndDateTime(endDateTime);
        item.setCalendarStartTime(calendarStartTime);
        item.setCalendarEndTime(calendarEndTime);
        item.setMeetingWith(meetingWith);
        // Only the address and coordinates are written back; the image ID that helped build the
        // location is not.
        if (location != null) {
            item.setAddress(location.getAddress());
            LocationData.CoordinatesData coordinates = location.getCoordinates();
            item.setLatitude(coordinates.getLatitude());
            item.setLongitude(coordinates.getLongitude());
        }
    }


    // ImageRelatable methods

    @Override
    public String getSORID() {
        // getSORID returns the appointment ID.
        return appointmentID;
    }

    @Override
    public String getFullPhotoFileName() {
        return imageFile;
    }

    @Override
    public void setFullPhotoFileName(String fullPhotoFileName) {
        // Updates imageFile, the same field that getImageFile returns and assignDetailsToDBObject
        // stores.
        imageFile = fullPhotoFileName;
    }

    /**
     * Thumbnail names are not kept; getThumbnailPhotoFileName always returns null.
     */
    @Override
    public void setThumbnailPhotoFileName(String thumbailPhotoFileName) {
        // no op
    }

    @Override
    public String getServerResponseKeyImage() {
        // Both the image response and the thumbnail response are read from the "data" key.
        return "data";
    }

    @Override
    public String getServerResponseKeyThumbnail() {
        return "data";
    }

    @Override
    public void createNetworkRequest(BaseServerRequestUtil serverRequestUtil, Context activityContext, boolean retrieveFullImage, ServerResponse serverResponse) {
        JSONGetLocationImageRequest request = new JSONGetLocationImageRequest();
        // The stored image value goes in as the binary ID; retrieveFullImage is ignored, so full
        // and thumbnail fetches send the same request.
        request.setImageBinaryID(image);
        // init has to run before the send so that the result reaches the caller's ServerResponse;
        // no progress bar is passed.
        serverRequestUtil.init(activityContext, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.sendGetLocationImageRequest(request);
    }

    @Override
    public void saveImageToDisk(BaseFileCacheUtil fileCacheUtil, Bitmap fullSizeImage, boolean saveAsThumbnail) {
        // The full-size bitmap fills both image arguments and saveAsThumbnail is ignored.
        fileCacheUtil.saveImage(this, fullSizeImage, fullSizeImage);
    }

    @Override
    public String getImageType(Context context) {
        return null;
    }

    @Override
    public String getThumbnailPhotoFileName() {
        return null;
    }

    @Override
    public void uploadImage(UploadHandlerGroup uploadHandlerGroup) {
        // Always throws, so upload must not be offered for appointment images.
        throw new RuntimeException("Uploading is not currently supported for Message images");
    }

    @Override
    public long getInternalID() {
        // Returns 0 for every appointment.
        return 0;
    }

    @Override
    public boolean isAllowRename() {
        return false;
    }

    @Override
    public String getSaveButtonText(Context context) {
        return null;
    }

    @Override
    public RELATABLE_TYPE getImageRelatableType() {
        return null;
    }

    @Override
    public String getOfflineText(Context context) {
        return null;
    }

    @Override
    public String getDialogHeading(Context context) {
        return null;
    }

    @Override
    public int getCameraRequestCode() {
        // Always throws, so camera capture must not be offered for appointment images.
        throw new RuntimeException("Camera is not currently supported for Appointment images");
    }

    @Override
    public long getUploadSize() {
        return 0;
    }

    @Override
    public void setUploadSize(long uploadSize) {
        // no op
    }

    @Override
    public String getKey() {
        // Cache key from the appointment ID; for example, ID "42" gives "appointment_42", and a
        // null ID gives "appointment_null".
        return "appointment_" + appointmentID;
    }

    /**
     * Does nothing and never throws, despite the declared SQLException.
     */
    @Override
    public void update() throws SQLException {
        // no op
    }

    public Date getDueDate() {
        return dueDate;
    }

    public Date getAppointmentDate() {
        return appointmentDate;
    }

    public LocationData getLocation() {
        return location;
    }

    public void setLocation(LocationData location) {
        this.location = location;
    }

    public String getMeetingWith() {
        return meetingWith;
    }

    public String getClients() {
        return clients;
    }

    public String getNotes() {
        return notes;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getCalendarStartTime() {
        return calendarStartTime;
    }

    public String getCalendarEndTime() {
        return calendarEndTime;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

}
