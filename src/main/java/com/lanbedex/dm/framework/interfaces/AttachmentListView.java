package com.lanbedex.dm.framework.interfaces;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.views.AttachmentContainer;

import java.sql.SQLException;
import java.util.Collection;

/**
 * Implemented By all attachment views
 * List - Horizontal - Grid
 */
public interface AttachmentListView {

    /**
     * Links this view to the AttachmentContainer.AttachmentParent it is displayed for.
     */
    void setAttachmentParent(final AttachmentContainer.AttachmentParent parent);

    /**
     * Supplies the whole set of media files to display, unlike addMediaFile, which adds a single
     * photo or audio item.
     */
    void setMediaFiles(final Context context, final Collection<MediaFile> mediaFiles);

    /***
     * Add a new media item (used for photos and audio only)
     */
    void addMediaFile(final MediaFile item);

    /**
     * Remove all attachments from the display. Used when media items are delete locally.
     */
    void removeAllAttachments() throws SQLException;

    /**
     * Controls whether we should provide downloading details for attachments
     */
    void setOfflineEnabled(final boolean isOfflineEnabled);

    /**
     * Set the view state of the progress bar (if present, may be null
     *
     * @param visible
     */
    void setProgressBarVisibility(final boolean visible);

    /**
     * Returns the progress bar that setProgressBarVisibility controls. It may be null, so check
     * before use.
     */
    ProgressBar getProgressBar();

    /**
     * Return the number of attachments.
     *
     * @return
     */
    int getNumberAttachments();

    /**
     * Set the visibility of the view. Where we may want to hide the attachments in certain conditions.
     *
     * @param visible
     */
    void setVisibility(int visible);
}
