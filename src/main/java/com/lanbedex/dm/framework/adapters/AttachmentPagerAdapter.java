/*
 * Pages through media files, one fragment per file, picking the fragment class from the file's
 * attachment type. The list is kept as the same object passed in. removeItem and updateItem change
 * it directly, and the pager sees the changes on the next notifyDataSetChanged. Because
 * getItemPosition always answers POSITION_NONE, each such notify rebuilds every page from the
 * current list.
 */
package com.lanbedex.dm.framework.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.ui.fragments.AudioAttachmentFragment;
import com.lanbedex.dm.framework.ui.fragments.ImageAttachmentFragment;
import com.lanbedex.dm.framework.ui.fragments.UnknownAttachmentFragment;
import com.lanbedex.dm.framework.ui.fragments.VideoAttachmentFragment;

import java.util.List;

public class AttachmentPagerAdapter extends BaseStatePagerAdapter {

    private final List<MediaFile> mediaFiles;
    private final MediaFileRelatable mediaFileRelatable;

    public AttachmentPagerAdapter(final FragmentManager fragmentManager, final List<MediaFile> mediaFiles, final MediaFileRelatable mediaFileRelatable) {
        super(fragmentManager);
        this.mediaFiles = mediaFiles;
        this.mediaFileRelatable = mediaFileRelatable;
    }

    @Override
    public Fragment getItem(final int position) {

        final MediaFile mediaFile = mediaFiles.get(position);
        switch (mediaFile.getType()) {
            case IMAGE:
                // Only image pages receive the relatable's modifiable flag.
                return ImageAttachmentFragment.getInstance(mediaFile, mediaFileRelatable.isModifiable());

            case VIDEO:
                return VideoAttachmentFragment.getInstance(mediaFile);

            case AUDIO:
                return AudioAttachmentFragment.getInstance(mediaFile);

            default:
                // Any type not matched above ends up here, including one that is unset or
                // unrecognised.
                return UnknownAttachmentFragment.newInstance(mediaFile);
        }
    }

    public void removeItem(final int position) {
        // Only edits the list; the pager shows the removal once notifyDataSetChanged is called.
        mediaFiles.remove(position);
    }

    @Override
    public int getCount() {
        return mediaFiles.size();
    }

    @Override
    public int getItemPosition(final Object object) {
        // POSITION_NONE marks every existing fragment as stale, so pages are recreated rather than
        // kept by position after a removal or update.
        return POSITION_NONE;
    }

    public void updateItem(final MediaFile updatedMediaFile) {
        // Linear search for the first file with the same internal ID. For example, with IDs [4, 7,
        // 9] an update for 7 replaces index 1 and notifies. An ID not in the list changes nothing
        // and sends no notification.
        int indexToUpdate = -1;
        for (int i = 0; i < mediaFiles.size(); i++) {
            if (mediaFiles.get(i).getInternalID() == updatedMediaFile.getInternalID()) {
                indexToUpdate = i;
                break;
            }
        }
        if (indexToUpdate > -1) {
            // Replace the stale entry in the list with the updated media file
            mediaFiles.set(indexToUpdate, updatedMediaFile);
            notifyDataSetChanged();
        }
    }
}
