/*
 * Maps one appointment per row through ORMLite. Time is held in two forms, two java.util.Date
 * columns and four text columns, and the location as an address with two plain double coordinates.
 * Every getter returns the stored value as is, with no conversion between these forms.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * ORMLite entity for one appointment. The location is stored flat: address, coordinates and the
 * ID of its image.
 */
@DatabaseTable
public class Appointment {

    /**
     * Assigned by ORMLite on insert and not exposed, so code here cannot read or set the row key.
     */
    @DatabaseField(generatedId = true)
    private int internalAppointmentID;

    @DatabaseField(canBeNull = true)
    private String type;
    @DatabaseField(canBeNull = true)
    private String appointmentID;
    @DatabaseField(canBeNull = true)
    private String phoneNumber;
    /**
     * The getter and setter share the Date instance, so changing the returned Date changes this
     * entity too.
     */
    @DatabaseField(canBeNull = true)
    private Date appointmentDate;
    @DatabaseField(canBeNull = true)
    private Date dueDate;
    @DatabaseField(canBeNull = true)
    private String image;
    @DatabaseField(canBeNull = true)
    private String imageFile;
    /**
     * These four times are kept as text, unlike appointmentDate and dueDate, so queries compare
     * them as strings.
     */
    @DatabaseField(canBeNull = true)
    private String startDateTime;
    @DatabaseField(canBeNull = true)
    private String endDateTime;
    @DatabaseField(canBeNull = true)
    private String calendarStartTime;
    @DatabaseField(canBeNull = true)
    private String calendarEndTime;
    @DatabaseField(canBeNull = true)
    private String meetingWith;
    @DatabaseField(canBeNull = true)
    private String clients;
    @DatabaseField(canBeNull = true)
    private String notes;
    @DatabaseField(canBeNull = true)
    private String address;
    /**
     * Primitive doubles never hold null: an unset location reads as 0.0, 0.0, which cannot be told
     * apart from a real point at those coordinates.
     */
    @DatabaseField
    private double latitude;
    @DatabaseField
    private double longitude;
    /**
     * Has a getter but no setter, so objects built in code keep it null; it gets a value when
     * ORMLite reads a stored row.
     */
    @DatabaseField(canBeNull = true)
    private String imageID;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppointmentID() {
        return appointmentID;
    }

    public void setAppointmentID(String appointmentID) {
        this.appointmentID = appointmentID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Returns the stored Date itself, not a copy.
     */
    public Date getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(Date appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public Date getDueDate() {
        return dueDate;
    }

    /**
     * Stores the caller's Date object itself; later changes to it show up here.
     */
    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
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

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getCalendarStartTime() {
        return calendarStartTime;
    }

    public void setCalendarStartTime(String calendarStartTime) {
        this.calendarStartTime = calendarStartTime;
    }

    public String getCalendarEndTime() {
        return calendarEndTime;
    }

    public void setCalendarEndTime(String calendarEndTime) {
        this.calendarEndTime = calendarEndTime;
    }

    public String getMeetingWith() {
        return meetingWith;
    }

    public void setMeetingWith(String meetingWith) {
        this.meetingWith = meetingWith;
    }

    public String getClients() {
        return clients;
    }

    public void setClients(String clients) {
        this.clients = clients;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Setting a coordinate does not update the address; the two are kept independently.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Null for any appointment not loaded from the database.
     */
    public String getImageID() {
        return imageID;
    }
}
