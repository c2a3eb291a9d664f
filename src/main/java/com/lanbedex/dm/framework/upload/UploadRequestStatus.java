/*
 * The processing states a queued upload request can be in, kept by name.
 */
package com.lanbedex.dm.framework.upload;

/**
 * Processing state of a queued UploadRequest. Stored by name in the UploadRequest table.
 */
public enum UploadRequestStatus {

    NOT_YET_PROCESSED,
    SKIPPED_PROCESSING,
    ERROR
}
