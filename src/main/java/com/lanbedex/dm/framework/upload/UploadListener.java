package com.lanbedex.dm.framework.upload;

/**
 * Every callback is a no-op by default, so subclasses override only those they need.
 */
public abstract class UploadListener {
    /**
     * Invoked when a data request starts
     */
    public void onUploadStart() {
    }

    /**
     * Invoked when a data request ends.
     *
     * @param errorsPresent indicating if an error occurred during the data request.
     */
    public void onUploadEnd(boolean errorsPresent) {
    }

    /**
     * Invoked when the upload of data is deferred.
     */
    public void onUploadDeferred() {
    }

    /**
     * Invoked to track upload progress
     *
     * @param numRemaining the number of items to process
     */
    public void onUploadProgress(final int numRemaining) {
    }

}
