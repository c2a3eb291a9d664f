/*
 * No-argument callback; implementers learn only that the reload has finished.
 */
package com.lanbedex.dm.framework.json;

/**
 * Told when a transferred case has been reloaded onto the device.
 */
public interface TransferCaseLoadedListener {

    void onTransferCaseLoaded();
}
