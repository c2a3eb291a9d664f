/*
 * Queries email addresses by owner or by server ID through one shared instance. init is
 * package-private and the constructor private, so the instance can only be created from this
 * package and is null until then.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.EmailAddressRelatable;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for email addresses.
 */
public final class EmailAddressDao extends BaseDMDao<EmailAddress> {
    private static EmailAddressDao instance;

    public static EmailAddressDao getInstance() {
        return instance;
    }

    static void init(final Dao<EmailAddress, Long> ormLiteDao) throws SQLException {
        instance = new EmailAddressDao(ormLiteDao);
    }

    private EmailAddressDao(final Dao<EmailAddress, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    /**
     * Returns every address of the owner whose recordStatus is not deleted, in no set order.
     */
    public List<EmailAddress> listByRelatable(final EmailAddressRelatable emailRelatable) throws SQLException {
        return getORMLiteDao()
                .queryBuilder()
                .where()
                .eq("relatedID", emailRelatable.getInternalID())
                .and()
                .eq("relatedType", emailRelatable.getEmailRelatableType())
                .and()
                .ne("recordStatus", "deleted")
                .query();
    }

    /**
     * Unlike listByRelatable, this does not skip deleted rows, so a logically deleted address can
     * be returned.
     */
    public EmailAddress readByIDandRelatable(final EmailAddressRelatable emailRelatable, final String emailAddressID)
            throws SQLException {
        List<EmailAddress> emailAddresses = getORMLiteDao()
                .queryBuilder()
                .where()
                .eq("emailAddressID", emailAddressID)
                .and()
                .eq("relatedID", emailRelatable.getInternalID())
                .and()
                .eq("relatedType", emailRelatable.getEmailRelatableType())
                .query();

        return readAtMostOneCheck(emailAddresses, "emailAddressID = " + emailAddressID);
    }

    /**
     * Matches the server ID across all owners, so the same ID stored under two owners yields two
     * rows for readAtMostOneCheck.
     */
    public EmailAddress readAtMostOneBySORID(final String emailAddressID) throws SQLException {
        List<EmailAddress> results = getORMLiteDao().queryForEq("emailAddressID", emailAddressID);

        return readAtMostOneCheck(results, "emailAddressID = " + emailAddressID);
    }
}
