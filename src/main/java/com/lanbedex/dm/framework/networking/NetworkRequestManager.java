/*
 * Keeps one shared list of in-progress HTTPUtil requests, created lazily on the first getInstance
 * call. Callers add a request when it starts and remove it when it finishes. The cancel methods
 * walk the list, call cancel on matching non-null entries and drop them: every entry, entries
 * matched by function name, or sync requests only.
 */
package com.lanbedex.dm.framework.networking;

import com.lanbedex.dm.framework.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

/**
 * Handles cancellation of in-progress network requests.
 *
 */
public final  class NetworkRequestManager {

    private static NetworkRequestManager instance;

    /**
     * Entries may be null; each cancel loop checks for null before using an entry.
     */
    private final List<HTTPUtil> inProgressRequests = new ArrayList<>();

    private NetworkRequestManager() {}

    public static NetworkRequestManager getInstance() {
        if (instance == null) {
            instance = new NetworkRequestManager();
        }

        return instance;
    }

    public void addNetworkRequest(final HTTPUtil requestUtil) {
        inProgressRequests.add(requestUtil);
    }

    public void removeNetworkRequest(final HTTPUtil requestUtil) {
        inProgressRequests.remove(requestUtil);
    }

    public void cancelAllRequests() {
        for (final HTTPUtil requestUtil : inProgressRequests) {
            if (requestUtil != null) {
                requestUtil.cancel();
            }
        }

        // Clearing after the loop removes null entries too, so the list ends empty.
        inProgressRequests.clear();
    }

    /**
     * Cancels all in-progress requests with a route name matching one of the provided route names.
     *
     * @param routeNames Route names of requests to cancel.
     */
    public void cancelRequestsWithTags(final String... routeNames) {
        // Matching uses each request's getFunctionName. For example, with requests named "a" and
        // "c", a call with ("a", "b") cancels and removes only "a", and "c" stays listed.
        List<String> routes = Arrays.asList(routeNames);
        Iterator<HTTPUtil> iter = inProgressRequests.iterator();
        while (iter.hasNext()) {
            HTTPUtil httpRequest = iter.next();

            if (httpRequest != null && routes.contains(httpRequest.getFunctionName())) {
                // Cancel the request
                httpRequest.cancel();

                // A ConcurrentModificationException from removal is caught, so the request is
                // still logged as cancelled.
                try {
                    iter.remove();
                } catch (ConcurrentModificationException ex) {
                    // Do nothing
                }

                LogUtil.error("REQUEST", "Cancelling request " + httpRequest.getFunctionName());
            }
        }
    }

    public boolean cancelSyncRequests() {
        boolean syncRequestsCancelled = false;
        Iterator<HTTPUtil> iter = inProgressRequests.iterator();
        while (iter.hasNext()) {
            HTTPUtil httpRequest = iter.next();

            if (httpRequest != null && httpRequest.isSyncRequest()) {
                // An entry is removed only when its cancel returns true; sync requests that report
                // false stay in the list.
                if (httpRequest.cancel()) {
                    syncRequestsCancelled = true;
                    try {
                        iter.remove();
                    } catch (ConcurrentModificationException ex) {
                        // Do nothing
                    }

                    LogUtil.error("REQUEST", "Cancelling request " + httpRequest.getFunctionName());
                }
            }
        }

        // True if at least one sync request was cancelled and dropped; an empty list gives false.
        return syncRequestsCancelled;
    }
}
