/*
 * No-argument callback; the listener must reload anything it needs about the new client.
 */
package com.lanbedex.dm.framework.interfaces;

/**
 * A screen told when a new client has been added and stored.
 */
public interface OnClientAddedListener {
    void onAfterAdd();
}
