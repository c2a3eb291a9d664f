/*
 * Describes an owner of documents, tagged with its type for DocumentRelatableDao. isDetailsLoaded
 * lets callers check whether full details are present before relying on them.
 */
package com.lanbedex.dm.framework.db.relatables;

/**
 * An object that documents can belong to.
 */
public interface DocumentRelatable extends DatabaseItem {

    /**
     * Each value is registered in DocumentRelatableDao with the DAO that reads objects of that type.
     */
    enum RELATABLE_TYPE { CASE, INVESTIGATION, EMERGENCYCASE }

    RELATABLE_TYPE getDocumentRelatableType();

    /**
     * Whether the full details of this object have been downloaded.
     */
    boolean isDetailsLoaded();
}
