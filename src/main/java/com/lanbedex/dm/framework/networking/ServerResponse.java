package com.lanbedex.dm.framework.networking;

/**
 * Interface required to be implemented by all classes wishing to receive a server's response to the
 * HTTP request via an asynchronous task.
 *
 */
public interface ServerResponse {

    /**
     * Called when the asynchronous task has received a server response.
     *
     * @param result The HTTPResult that was returned by the request.
     */
    void onServerResponse(final HTTPResult result);
}
