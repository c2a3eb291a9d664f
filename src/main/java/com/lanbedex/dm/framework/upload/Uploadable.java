/*
 * Lets upload code read an object's local key, and read or set its server-side ID.
 */
package com.lanbedex.dm.framework.upload;

/**
 * A locally stored object that can be sent to the server. The internal ID identifies it in the
 * local database; the SORID is the ID the server (system of record) gave it, null until created.
 */
public interface Uploadable {

    long getInternalID();

    String getSORID();

    void setSORID(String sorID);
}
