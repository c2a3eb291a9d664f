/*
 * Describes an owner of email addresses, tagged with a RelatableType that EmailAddressRelatableDao
 * maps to the DAO that reads it back.
 */
package com.lanbedex.dm.framework.db.relatables;

/**
 * An object that email addresses can belong to.
 */
public interface EmailAddressRelatable extends DatabaseItem {

    /**
     * Each value is registered in EmailAddressRelatableDao with the DAO that reads objects of that type.
     */
    enum RelatableType { CLIENT, PROVIDER }

    RelatableType getEmailRelatableType();
}
