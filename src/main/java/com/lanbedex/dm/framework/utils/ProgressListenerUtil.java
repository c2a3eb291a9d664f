package com.lanbedex.dm.framework.utils;

/**
 * Receives the progress of a transfer (upload or download) as it happens.
 */
public interface ProgressListenerUtil {

    /**
     * @param progress the bytes moved, as each caller reports them (a delta or a running count)
     * @param total    the total to compare it with
     */
    void onProgressEvent(final long progress, final long total);
}
