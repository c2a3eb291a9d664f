/*
 * Lists media files in a RecyclerView, newest first, and reports taps and swipes to a
 * MediaFileItemListener. A tap sends the row's position and file to onClick. A swipe sends the
 * file to onDismiss without removing it, which replaces the base adapter's removal. bindData picks
 * a placeholder image and an accessibility description from the attachment type. It loads a
 * thumbnail for image and video rows that have a thumbnail URI, and shows the creation date only
 * when showDate is set. The red delete background icon is decoded once in the constructor and
 * reused for every row.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.DrawableUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Collection;
import java.util.Date;

public class AttachmentsListAdapter extends SortedDetailAdapter<MediaFile> {

    private final boolean showDate;
    private final MediaFileItemListener listener;
    /**
     * Used for inflating rows, loading strings and drawables, formatting dates and loading
     * thumbnails.
     */
    private Context context;
    private final Bitmap deleteIcon;

    public AttachmentsListAdapter(final Context context, final Collection<MediaFile> mediaFiles, final boolean showDate, final MediaFileItemListener listener) {
        super(mediaFiles);
        this.context = context;
        this.showDate = showDate;
        this.listener = listener;
        // Decoded once here; getDismissIconForPosition returns this same bitmap for every row.
        this.deleteIcon = DrawableUtil.getBitmap(context, R.drawable.ic_delete_file);
    }

    @Override
    protected SortedList<MediaFile> createSortedList() {
        return new SortedList<>(MediaFile.class, new DMSortListCallback<MediaFile>(this) {

            @Override
            public int compare(final MediaFile o1, final MediaFile o2) {
                final Date o1Date = o1.getCreatedDateTime();
                // Compares o2 to o1, so newer files come first, the same order as the assessments
                // list.
                return o2.getCreatedDateTime().compareTo(o1Date);
            }

            @Override
            public boolean areItemsTheSame(final MediaFile item1, final MediaFile item2) {
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(final MediaFile oldItem, final MediaFile newItem) {
                // Always false, so any update to a file already in the list rebinds its row.
                return false;
            }
        });
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflated against the parent for layout parameters, but not attached; RecyclerView
        // attaches the row itself.
        return new AttachmentViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.row_attachment, parent, false));
    }

    @Override
    public boolean isRowSwipeable(final int position) {
        return true;
    }

    @Override
    public void onItemDismiss(final int position) {
        // The row stays in the adapter unless the listener removes it. The base class's default
        // would remove it here.
        listener.onDismiss(getItem(position));
    }

    @Override
    public int getDismissColorForPosition(final int position) {
        return Color.RED;
    }

    @Override
    public Bitmap getDismissIconForPosition(final int position) {
        return deleteIcon;
    }

    /**
     * Scans rows in sorted order for a matching SOR media file ID. Null or empty input returns
     * null without scanning, and no match also returns null. Calling equals on the argument means
     * files with a null SOR ID are skipped rather than throwing.
     */
    public MediaFile getItem(final String sorID) {
        if (StringUtil.isNullOrEmpty(sorID)) return null;
        for (int i = 0; i < getItemCount(); i++) {
            final MediaFile mediaFile = getItem(i);
            if (sorID.equals(mediaFile.getSORMediaFileID())) {
                return mediaFile;
            }

        }
        return null;
    }

    @Override
    public void onItemMove(final int fromPosition, final int toPosition) {
        // Not supported
    }

    public interface MediaFileItemListener {
        void onClick(final int position, final MediaFile mediaFile);

        void onDismiss(final MediaFile mediaFile);
    }

    @Override
    public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {

    }

    class AttachmentViewHolder extends DetailItemViewHolder<MediaFile> {

        private final ImageView imageView;
        private final ImageView videoThumb;
        private final TextView labelView;
        private final TextView dateView;

        AttachmentViewHolder(final View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.attachment_thumbnail_image);
            videoThumb = itemView.findViewById(R.id.attachment_video_image);
            labelView = itemView.findViewById(R.id.attachment_thumbnail_text);
            dateView = itemView.findViewById(R.id.attachment_thumbnail_date);

            itemView.setOnClickListener(v -> {
                // Ignores taps on a holder that has lost its adapter position.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onClick(getAdapterPosition(), getItem(getAdapterPosition()));
            });
        }

        @Override
        public void bindData(final MediaFile mediaFile, final int position) {

            final String contentDescription;
            switch (mediaFile.getType()) {
                case AUDIO:
                    // Each branch sets the video marker's visibility, because a recycled row may
                    // still show it from a video it held before.
                    videoThumb.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.audio_attachment);
                    contentDescription = context.getString(R.string.content_description_attachment_thumbnail_audio);
                    break;
                case UNKNOWN:
                    videoThumb.setVisibility(View.GONE);
                    imageView.setImageDrawable(DrawableUtil.getColouredDrawable(context, R.drawable.ic_attachment, R.color.highlight));
                    contentDescription = context.getString(R.string.content_description_attachment_thumbnail_unknown);
                    break;
                // Covers VIDEO and every other type not named above. Video rows get the video
                // placeholder, and all the rest get the photo placeholder.
                default:
                    if (mediaFile.getType() == MediaFile.AttachmentType.VIDEO) {
                        imageView.setImageResource(R.drawable.video_attachment);
                        // The video marker is shown only when a thumbnail URI exists.
                        if (mediaFile.getThumbnailURI() == null) {
                            videoThumb.setVisibility(View.GONE);
                        } else {
                            videoThumb.setVisibility(View.VISIBLE);
                        }
                        contentDescription = context.getString(R.string.content_description_attachment_thumbnail_video);
                    } else {
                        imageView.setImageResource(R.drawable.photo_attachment);
                        videoThumb.setVisibility(View.GONE);
                        contentDescription = context.getString(R.string.content_description_attachment_thumbnail_image);
                    }
                    // The placeholder set above stays only when there is no thumbnail URI;
                    // otherwise BaseImageUtil is given the same ImageView to show the thumbnail.
                    if (mediaFile.getThumbnailURI() != null) {
                        final BaseImageUtil imageUtil = new BaseImageUtil();
                        imageUtil.getPhotoThumbnail(context, mediaFile, imageView, false, null);
                    }
                    break;
            }

            imageView.setContentDescription(contentDescription);

            labelView.setText(mediaFile.getName());

            //Show the date as well if additional details are required
            if (showDate) {
                dateView.setText(DateUtil.getSystemFormattedHumanReadableDateTime(context, mediaFile.getCreatedDateTime()));
                dateView.setVisibility(View.VISIBLE);
            } else {
                // Hiding the date explicitly also resets recycled rows.
                dateView.setVisibility(View.GONE);
            }
        }
    }
}
