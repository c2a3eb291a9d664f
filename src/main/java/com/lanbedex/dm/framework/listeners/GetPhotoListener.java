/*
 * Click handler that opens the photo overlay for one image relatable. Each click builds a fresh
 * intent carrying the relatable's internal ID and type, the caller's request ID and two display
 * flags, and PhotoPreviewOverlayActivity reads them back by the KEY_ constants. The request ID
 * lets the caller match the later "savePhoto" broadcast to this listener.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.ui.activities.PhotoPreviewOverlayActivity;
import com.lanbedex.dm.framework.utils.ViewUtil;

/**
 * Opens the photo overlay (PhotoPreviewOverlayActivity) of an image relatable: it shows the photo
 * (the full photo when asked for) and, unless taking photos is disabled, lets the user take a new
 * one. A new photo is announced by the "savePhoto" broadcast carrying the request ID given here.
 */
public class GetPhotoListener implements View.OnClickListener {

    /**
     * Extras of the overlay's intent.
     */
    public static final String KEY_IMAGE_RELATABLE_ID = "imageRelatableID";
    public static final String KEY_IMAGE_RELATABLE_TYPE = "imageRelatableType";
    public static final String KEY_REQUEST_ID = "requestID";
    public static final String KEY_SHOW_FULL_PHOTO = "showFullPhoto";
    public static final String KEY_TAKE_PHOTO_DISABLED = "takePhotoDisabled";

    private final FragmentActivity activity;
    private final ImageRelatable imageRelatable;
    private final int requestID;
    private final boolean showFullPhoto;
    private final boolean takePhotoDisabled;

    /**
     * Shorthand for showing the full photo with photo-taking allowed.
     */
    public GetPhotoListener(final FragmentActivity activity, final ImageRelatable imageRelatable, final int requestID) {
        this(activity, imageRelatable, requestID, true);
    }

    /**
     * Shorthand that keeps photo-taking allowed.
     */
    public GetPhotoListener(final FragmentActivity activity, final ImageRelatable imageRelatable, final int requestID,
                            final boolean showFullPhoto) {
        this(activity, imageRelatable, requestID, showFullPhoto, false);
    }

    public GetPhotoListener(final FragmentActivity activity, final ImageRelatable imageRelatable, final int requestID,
                            final boolean showFullPhoto, final boolean takePhotoDisabled) {
        this.activity = activity;
        this.imageRelatable = imageRelatable;
        this.requestID = requestID;
        this.showFullPhoto = showFullPhoto;
        this.takePhotoDisabled = takePhotoDisabled;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(activity, PhotoPreviewOverlayActivity.class);
        // The overlay gets only the ID and type, not the object itself, so it has to look the
        // relatable up again.
        intent.putExtra(KEY_IMAGE_RELATABLE_ID, imageRelatable.getInternalID());
        intent.putExtra(KEY_IMAGE_RELATABLE_TYPE, imageRelatable.getImageRelatableType());
        intent.putExtra(KEY_REQUEST_ID, requestID);
        intent.putExtra(KEY_SHOW_FULL_PHOTO, showFullPhoto);
        intent.putExtra(KEY_TAKE_PHOTO_DISABLED, takePhotoDisabled);
        ViewUtil.startOverlayActivity(activity, intent, true);
    }
}
