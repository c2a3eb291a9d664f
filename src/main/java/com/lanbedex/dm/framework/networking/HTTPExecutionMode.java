/*
 * Chosen per request; SYNCHRONOUS blocks the caller until the request finishes.
 */
package com.lanbedex.dm.framework.networking;

/**
 * How HTTPUtil.execute runs a request: on the calling thread, or on an HTTPAsyncTask.
 */
public enum HTTPExecutionMode {
    SYNCHRONOUS,
    ASYNCHRONOUS
}
