/*
 * Describes an owner of phone numbers, tagged with a RelatableType that PhoneRelatableDao maps to
 * the DAO that reads it back.
 */
package com.lanbedex.dm.framework.db.relatables;

/**
 * An object that phone numbers can belong to.
 */
public interface PhoneRelatable extends DatabaseItem {

    /**
     * Each value is registered in PhoneRelatableDao with the DAO that reads objects of that type.
     */
    enum RelatableType { CLIENT, PROVIDER }

    RelatableType getPhoneRelatableType();
}
