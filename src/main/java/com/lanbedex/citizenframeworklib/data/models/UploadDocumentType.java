/*
 * Lets the upload screens ask a document type which input methods to offer, and being Parcelable
 * lets it travel in an Intent or Bundle.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.os.Parcelable;

/**
 * A document type as far as the upload methods go: which ways of adding an item it allows.
 */
public interface UploadDocumentType extends Parcelable {
    boolean canTakePhoto();

    boolean canSelectPhoto();

    boolean canSelectFile();
}
