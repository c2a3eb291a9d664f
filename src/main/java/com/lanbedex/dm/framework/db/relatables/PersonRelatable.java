/*
 * Describes an object that persons are added to. It gives the client and allegation owners that
 * new persons are tied to, plus the column naming its server ID, and its type lets
 * PersonRelatableDao read it back.
 */
package com.lanbedex.dm.framework.db.relatables;

/**
 * An object that persons can be added to.
 */
public interface PersonRelatable extends DatabaseItem {

    /**
     * Each value is registered in PersonRelatableDao with the DAO that reads objects of that type.
     */
    enum RelatableType { INVESTIGATION, CASE, EMERGENCY_CASE }

    RelatableType getPersonRelatableType();

    /**
     * The object whose clients new persons are linked to.
     */
    ClientRelatable getClientRelatable();

    AllegationRelatable getAllegationRelatable();

    /**
     * The name of the column holding this object's server ID, which SavedPerson uses to find it
     * again.
     */
    String getIDFieldName();
}
