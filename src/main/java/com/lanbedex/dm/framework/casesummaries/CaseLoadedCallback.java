/*
 * Receives the internal ID, not the server ID the load was started with.
 */
package com.lanbedex.dm.framework.casesummaries;

/**
 * Told when FragmentUtil.loadCaseDetails has the case in the database, with its internal ID.
 */
public interface CaseLoadedCallback {
    void onCaseLoaded(long caseID);
}
