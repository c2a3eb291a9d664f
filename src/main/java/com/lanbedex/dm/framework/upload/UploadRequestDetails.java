package com.lanbedex.dm.framework.upload;

/**
 * Carries all the information required for the creation of an upload request.
 */
public class UploadRequestDetails {
    /**
     * Immutable holder. All values are fixed at construction and there are no setters.
     */
    private final UploadHandler uploadHandler;
    private final long objectInternalID;
    /**
     * May be null. The upload task treats a removal request without a SORID as complete without
     * uploading it.
     */
    private final String objectSORID;
    private final UploadAction uploadAction;
    private final long uploadSize;

    /**
     * @param uploadHandler    The upload handler responsible for processing the request.
     * @param objectInternalID The ID of the object that the request applies to.
     * @param objectSORID      The SORID of the object that the request applies to.
     * @param uploadAction     The Upload Action of the request.
     * @param uploadSize       The size of the data being synced.
     */
    public UploadRequestDetails(final UploadHandler uploadHandler, final long objectInternalID,
                                final String objectSORID, final UploadAction uploadAction, final long uploadSize) {
        this.uploadHandler = uploadHandler;
        this.objectInternalID = objectInternalID;
        this.objectSORID = objectSORID;
        this.uploadAction = uploadAction;
        this.uploadSize = uploadSize;
    }

    public UploadHandler getUploadHandler() {
        return uploadHandler;
    }

    public long getObjectInternalID() {
        return objectInternalID;
    }

    public String getObjectSORID() {
        return objectSORID;
    }

    public UploadAction getUploadAction() {
        return uploadAction;
    }

    public long getUploadSize() {
        return uploadSize;
    }
}
