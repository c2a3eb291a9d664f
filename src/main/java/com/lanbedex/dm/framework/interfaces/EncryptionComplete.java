package com.lanbedex.dm.framework.interfaces;

import com.lanbedex.dm.framework.db.MediaFile;

/**
 * Used to update encryption progress.
 */

public interface EncryptionComplete {
    /**
     * Called with the media file whose encryption has finished.
     */
    void onEncryptComplete(final MediaFile mediaFile);
}
