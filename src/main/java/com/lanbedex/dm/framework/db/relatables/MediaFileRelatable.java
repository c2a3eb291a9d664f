/*
 * Describes an owner of media files. It gives its type for MediaFileRelatableDao, a reference, and
 * the client-relatable object it belongs to. It also reports whether its attachments may still
 * change and whether its details are loaded.
 */
package com.lanbedex.dm.framework.db.relatables;

/**
 * An object that media files (attachments) can belong to.
 */
public interface MediaFileRelatable extends DatabaseItem {

    /**
     * Each value is registered in MediaFileRelatableDao with the DAO that reads objects of that type.
     */
    enum RELATABLE_TYPE { NOTE, CASE, INVESTIGATION, EMERGENCYCASE }

    RELATABLE_TYPE getMediaFileRelatableType();

    String getReference();

    ClientRelatable getClientRelatable();

    /**
     * Whether attachments of this object may still be added, changed or removed.
     */
    boolean isModifiable();

    /**
     * Whether the full details of this object have been downloaded.
     */
    boolean isDetailsLoaded();
}
