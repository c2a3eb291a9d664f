/*
 * A scrolling strip of thumbnails backed by a list of media files that stays index-aligned with
 * the children of an inner horizontal LinearLayout. Every add, replace and remove changes both at
 * the same position, so a view's index is also its media file's index. createThumbnail builds each
 * view and bindThumbnail fills it, handing image loading to BaseImageUtil. Selection is a single
 * index that setSelected shows by background colour and that removals shift. The offline flag is
 * read only when a thumbnail is bound, so it affects only thumbnails bound after it is set.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.interfaces.AttachmentListView;
import com.lanbedex.dm.framework.utils.BaseImageUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A horizontal strip of attachment thumbnails, one per media file, in the order given. A tap on a
 * thumbnail goes to the AttachmentParent; the selected thumbnail is highlighted.
 */
public class AttachmentContainer extends HorizontalScrollView implements AttachmentListView {

    /**
     * Thumbnail side and margin in dp; dpToPx converts them each time a thumbnail is created.
     */
    private static final int THUMBNAIL_SIZE_DP = 72;
    private static final int THUMBNAIL_MARGIN_DP = 4;

    private final LinearLayout thumbnailLayout;
    /**
     * Same order and length as the children of thumbnailLayout; a position passed in indexes both.
     */
    private final List<MediaFile> mediaFiles = new ArrayList<>();

    private AttachmentParent attachmentParent;
    private boolean offlineEnabled = false;
    /**
     * -1 means nothing is selected; removeMediaFileAt and removeAllAttachments keep it in step
     * with the list.
     */
    private int selectedPosition = -1;

    public AttachmentContainer(final Context context) {
        this(context, null);
    }

    public AttachmentContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        thumbnailLayout = new LinearLayout(context);
        thumbnailLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The inner layout wraps its width, so thumbnails that do not fit make the scroll view
        // scrollable.
        addView(thumbnailLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAttachmentParent(final AttachmentParent parent) {
        this.attachmentParent = parent;
    }

    @Override
    public void setMediaFiles(final Context context, final Collection<MediaFile> mediaFiles) {
        // The list and views are cleared first, then each file is added in the collection's
        // iteration order, so an empty collection leaves an empty strip.
        this.mediaFiles.clear();
        thumbnailLayout.removeAllViews();
        for (MediaFile mediaFile : mediaFiles) {
            addMediaFile(mediaFile);
        }
    }

    @Override
    public void addMediaFile(final MediaFile item) {
        // Appends to the end of both the list and the layout, keeping their indexes aligned.
        mediaFiles.add(item);
        final ImageView thumbnail = createThumbnail();
        thumbnailLayout.addView(thumbnail);
        bindThumbnail(thumbnail, item);
    }

    /**
     * Replaces the media file at the given position and redraws its thumbnail.
     */
    public void update(final MediaFile mediaFile, final int position) {
        // Out-of-range positions are ignored; for example, position 3 in a strip of 3 does
        // nothing.
        if (position < 0 || position >= mediaFiles.size()) {
            return;
        }
        mediaFiles.set(position, mediaFile);
        // The child at the same index is this slot's thumbnail because list and layout stay
        // aligned; the existing view is reused and only rebound.
        bindThumbnail((ImageView) thumbnailLayout.getChildAt(position), mediaFile);
    }

    /**
     * Redraws the thumbnail of every slot that holds this media file (matched by internal ID).
     */
    public void updateMediaFileThumbnail(final MediaFile mediaFile) {
        for (int i = 0; i < mediaFiles.size(); i++) {
            // Every slot whose internal ID matches is refreshed, so a file placed twice updates
            // both slots; a file not in the strip changes nothing.
            if (mediaFiles.get(i).getInternalID() == mediaFile.getInternalID()) {
                update(mediaFile, i);
            }
        }
    }

    public void removeMediaFileAt(final int position) {
        if (position < 0 || position >= mediaFiles.size()) {
            return;
        }
        mediaFiles.remove(position);
        thumbnailLayout.removeViewAt(position);
        // Example: with selection at 4, removing 2 shifts it to 3 so it stays on the same file,
        // removing 4 clears it, and removing 5 leaves it at 4.
        if (selectedPosition == position) {
            selectedPosition = -1;
        } else if (selectedPosition > position) {
            selectedPosition--;
        }
    }

    @Override
    public void removeAllAttachments() {
        mediaFiles.clear();
        thumbnailLayout.removeAllViews();
        selectedPosition = -1;
    }

    /**
     * Highlights the thumbnail at the given position (and only that one) and scrolls it into view.
     */
    public void setSelected(final int position) {
        // Any index is stored; one outside the strip just clears every highlight and skips the
        // scroll.
        selectedPosition = position;
        for (int i = 0; i < thumbnailLayout.getChildCount(); i++) {
            final View child = thumbnailLayout.getChildAt(i);
            final boolean selected = i == position;
            child.setSelected(selected);
            // Colour 0 is fully transparent, which removes the highlight from the unselected
            // thumbnails.
            child.setBackgroundColor(selected
                    ? ContextCompat.getColor(getContext(), R.color.attachment_container_selected)
                    : 0);
        }
        scrollToThumbnail(position);
    }

    /**
     * Selects the attachment at the given position and scrolls to it once the strip is laid out.
     */
    public void scrollToAttachment(final int position) {
        setSelected(position);
        // The scroll inside setSelected may use positions from before layout; the posted call
        // repeats it from a later pass of the message queue, once layout has had a chance to run.
        post(() -> scrollToThumbnail(position));
    }

    @Override
    public void setOfflineEnabled(final boolean isOfflineEnabled) {
        this.offlineEnabled = isOfflineEnabled;
    }

    /**
     * The strip has no progress bar.
     */
    @Override
    public void setProgressBarVisibility(final boolean visible) {
    }

    @Override
    public ProgressBar getProgressBar() {
        // Callers of the interface get null here and must handle it.
        return null;
    }

    @Override
    public int getNumberAttachments() {
        return mediaFiles.size();
    }

    private void scrollToThumbnail(final int position) {
        if (position < 0 || position >= thumbnailLayout.getChildCount()) {
            return;
        }
        final View child = thumbnailLayout.getChildAt(position);
        // Centres the thumbnail. For example, a 200 px child at left 600 in a 1000 px wide strip
        // scrolls to 600 - (1000 - 200) / 2 = 200.
        smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
    }

    private ImageView createThumbnail() {
        final int size = dpToPx(THUMBNAIL_SIZE_DP);
        final int margin = dpToPx(THUMBNAIL_MARGIN_DP);
        final ImageView thumbnail = new ImageView(getContext());
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Padding and margin both use the margin size, so the selection background shows as a
        // frame around the image.
        thumbnail.setPadding(margin, margin, margin, margin);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        thumbnail.setLayoutParams(params);
        thumbnail.setOnClickListener(v -> {
            // The position is looked up at click time rather than captured when the view was made,
            // so it stays correct after earlier thumbnails are removed; -1 means the view has left
            // the strip.
            final int position = thumbnailLayout.indexOfChild(v);
            if (attachmentParent != null && position >= 0) {
                attachmentParent.onAttachmentClickListener(position, mediaFiles.get(position));
            }
        });
        return thumbnail;
    }

    /**
     * Audio and unknown files show a fixed icon; images and videos show their thumbnail over a
     * placeholder, fetched from the server when offline use is enabled.
     */
    private void bindThumbnail(final ImageView thumbnail, final MediaFile mediaFile) {
        final Context context = getContext();
        // Every type other than AUDIO and UNKNOWN reaches the default branch: VIDEO gets the video
        // placeholder and every remaining type gets the photo one.
        switch (mediaFile.getType()) {
            case AUDIO:
                thumbnail.setImageResource(R.drawable.audio_attachment);
                thumbnail.setContentDescription(context.getString(R.string.content_description_attachment_thumbnail_audio));
                break;
            case UNKNOWN:
                thumbnail.setImageResource(R.drawable.ic_attachment);
                thumbnail.setContentDescription(context.getString(R.string.content_description_attachment_thumbnail_unknown));
                break;
            default:
                if (mediaFile.getType() == MediaFile.AttachmentType.VIDEO) {
                    thumbnail.setImageResource(R.drawable.video_attachment);
                    thumbnail.setContentDescription(context.getString(R.string.content_description_attachment_thumbnail_video));
                } else {
                    thumbnail.setImageResource(R.drawable.photo_attachment);
                    thumbnail.setContentDescription(context.getString(R.string.content_description_attachment_thumbnail_image));
                }
                if (mediaFile.getThumbnailURI() != null) {
                    // Runs only when the file has a thumbnail URI; otherwise the placeholder
                    // stays. offlineEnabled is read here, at bind time.
                    new BaseImageUtil().getPhotoThumbnail(context, mediaFile, thumbnail, offlineEnabled, null);
                }
                break;
        }
    }

    private int dpToPx(final int dp) {
        // Rounded to the nearest pixel: 72 dp at density 1.5 gives 108 px, and 4 dp at 2.625 gives
        // 10.5, which rounds to 11 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    /**
     * The screen that shows the strip; it is told which attachment the user tapped.
     */
    public interface AttachmentParent {

        /**
         * Receives the tapped position and the media file held at that position at the moment of
         * the tap.
         */
        void onAttachmentClickListener(int selectedAttachment, MediaFile mediaFile);
    }
}
