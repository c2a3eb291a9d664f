/*
 * Describes an owner of dynamic screen items: its type, the reference shown on its screens, and
 * whether it is read-only or fully loaded. The type decides how DynamicScreenItemRelatableDao
 * rebuilds the owner, as the enum's comment explains.
 */
package com.lanbedex.dm.framework.db.relatables;

/**
 * An object that dynamic screen items can belong to.
 */
public interface DynamicScreenItemRelatable extends DatabaseItem {

    /**
     * DynamicScreenItemRelatableDao reads each type through its registered DAO; USER is built from
     * the stored username instead.
     */
    enum RELATABLE_TYPE { CASE, INVESTIGATION, CLIENT, INTAKE, PROVIDER, KINSHIP_PROVIDER, CLIENT_SEARCH_ADDITIONAL_DETAILS, SELF_SERVICE_USER, USER }

    RELATABLE_TYPE getDynamicScreenItemRelatableType();

    /**
     * The reference shown for this object on its dynamic screens.
     */
    String getDynamicScreenReference();

    boolean isReadOnly();

    boolean isDetailsLoaded();
}
