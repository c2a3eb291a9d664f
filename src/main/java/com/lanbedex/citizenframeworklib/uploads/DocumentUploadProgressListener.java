/*
 * Turns upload progress callbacks into local broadcasts that carry a running byte count, built
 * through UploadProgressDialog.updateBroadcastIntent. On each event it also calls the activity's
 * onUserInteraction hook, so upload progress counts as user activity. Once setCancel(true) is
 * called, later events are dropped without updating the count.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.utils.ProgressListenerUtil;

public class DocumentUploadProgressListener implements ProgressListenerUtil {

    private Activity activity;
    /**
     * Running sum of the byte amounts received so far. It starts at 0 and only grows while not
     * cancelled.
     */
    private int bytesUploaded;
    private LocalBroadcastManager localBroadcastManager;
    private boolean cancel;

    public DocumentUploadProgressListener(Activity activity) {
        this.activity = activity;
        this.bytesUploaded = 0;
        this.localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        this.cancel = false;
    }

    /**
     * Can be set back to false; events received while it was true are never added to the count.
     */
    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    @Override
    public void onProgressEvent(long bytes, long total) {
        //Send only if we should not cancel.
        if (!cancel) {
            // bytes is treated as the amount since the last event, so events of 100 and then 50
            // broadcast 100 and then 150.
            bytesUploaded += bytes;
            Intent i = UploadProgressDialog.updateBroadcastIntent(1, bytesUploaded);
            localBroadcastManager.sendBroadcast(i);
            activity.onUserInteraction();
        }
    }
}
