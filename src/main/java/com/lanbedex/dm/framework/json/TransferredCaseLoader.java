/*
 * Declares checking whether a case is on the device and reloading it with a listener.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

public interface TransferredCaseLoader {
    boolean isOnDevice(final String caseID);

    void reloadTransferredCase(final Context context, final String caseID, TransferCaseLoadedListener transferCaseLoadedListener);
}
