/*
 * Abstract mutable holder shared by the case and member photo types; subclasses add only the ID of
 * what the photo belongs to.
 */
package com.lanbedex.dm.framework.models;

import com.lanbedex.dm.framework.json.JSONCoordinates;

import java.util.Date;

/**
 * A photo on its way to the server: the full image and thumbnail as bytes, with where and when it
 * was taken when known. HTTPUtil writes it into the upload request.
 */
public abstract class UploadPhoto {

    /**
     * Arrays are kept by reference, not copied, so changing a passed array later changes what is
     * uploaded.
     */
    private byte[] photo;
    private byte[] thumbnail;
    /**
     * Stays null until set.
     */
    private JSONCoordinates coordinates;
    /**
     * The Date is kept by reference as well.
     */
    private Date dateTime;

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(final byte[] photo) {
        this.photo = photo;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(final byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public JSONCoordinates getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(final JSONCoordinates coordinates) {
        this.coordinates = coordinates;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(final Date dateTime) {
        this.dateTime = dateTime;
    }
}
