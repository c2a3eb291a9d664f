/*
 * Parcelable holder for one item the user picked for upload, so that it can travel in a Bundle or
 * an Intent. Every field but the selected flag is fixed at construction. The Parcel constructor
 * reads fields in the exact order writeToParcel writes them, so a new field has to be added to
 * both in step.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item picked for upload: the encrypted cached file, its encrypted thumbnail, whether it is
 * selected for upload, whether it is a file (rather than a photo), and its file name and MIME type.
 */
public class DocumentPhoto implements Parcelable {

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to make typed arrays of them.
     */
    public static final Parcelable.Creator<DocumentPhoto> CREATOR = new Parcelable.Creator<DocumentPhoto>() {
        @Override
        public DocumentPhoto createFromParcel(final Parcel in) {
            return new DocumentPhoto(in);
        }

        @Override
        public DocumentPhoto[] newArray(final int size) {
            return new DocumentPhoto[size];
        }
    };

    private final Uri photoUri;
    private final Uri thumbnailUri;
    private boolean selected;
    private final boolean fileDocument;
    private final String fileName;
    private final String mimeType;

    public DocumentPhoto(final Uri photoUri, final Uri thumbnailUri, final boolean selected,
                         final boolean fileDocument, final String fileName, final String mimeType) {
        this.photoUri = photoUri;
        this.thumbnailUri = thumbnailUri;
        this.selected = selected;
        this.fileDocument = fileDocument;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    protected DocumentPhoto(final Parcel in) {
        photoUri = in.readParcelable(Uri.class.getClassLoader());
        thumbnailUri = in.readParcelable(Uri.class.getClassLoader());
        // Booleans travel as ints: 1 reads as true and any other value as false, matching the 1 or
        // 0 that writeToParcel writes.
        selected = in.readInt() == 1;
        fileDocument = in.readInt() == 1;
        // Strings may be null; Parcel carries a null string and reads it back as null.
        fileName = in.readString();
        mimeType = in.readString();
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public boolean isFileDocument() {
        return fileDocument;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(photoUri, flags);
        dest.writeParcelable(thumbnailUri, flags);
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(fileDocument ? 1 : 0);
        dest.writeString(fileName);
        dest.writeString(mimeType);
    }
}
