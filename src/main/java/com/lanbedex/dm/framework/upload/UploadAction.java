/*
 * The three kinds of local change that queue an upload request; listAll returns all of them at
 * once, so a caller can match requests of any action.
 */
package com.lanbedex.dm.framework.upload;

import java.util.Arrays;
import java.util.List;

/**
 * What happened to a locally stored object that must be sent to the server. Stored by name in
 * the UploadRequest table.
 */
public enum UploadAction {

    OBJECT_CREATED,
    OBJECT_MODIFIED,
    OBJECT_REMOVED;

    /**
     * Every action, for removing the requests of an object whatever their action.
     */
    public static List<UploadAction> listAll() {
        // Arrays.asList gives a fixed-size list over the array that values() returns, so adding to
        // or removing from it throws.
        return Arrays.asList(values());
    }
}
