package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.ProviderDao;

import java.sql.SQLException;

/**
 * EmailAddressRelatableDao
 * <p>
 * Access point to retieve objects which implement EmailAddressRelatable
 * </p>
 */
public final class EmailAddressRelatableDao extends BaseRelatableDao {

    private static EmailAddressRelatableDao instance = null;

    /**
     * Only CLIENT and PROVIDER are registered. Each DAO's read must return an object implementing
     * EmailAddressRelatable for the cast in getRelatable.
     */
    private EmailAddressRelatableDao() {
        addToMap(EmailAddressRelatable.RelatableType.CLIENT, ClientDao.getInstance());
        addToMap(EmailAddressRelatable.RelatableType.PROVIDER, ProviderDao.getInstance());
    }

    /**
     * Return instance of this DAO
     *
     * @return DAO to access EmailAddressRelatable objects
     */
    public static EmailAddressRelatableDao getInstance() {
        if (instance == null) {
            instance = new EmailAddressRelatableDao();
        }
        return instance;
    }

    /**
     * Reset the singleton to null
     */
    public static void reset() {
        // Clearing first leaves any instance still held elsewhere unable to resolve a type; the
        // next getInstance builds a fresh map.
        if (instance != null) {
            instance.clearMap();
        }
        instance = null;
    }

    /**
     * Retrieve the object which implements EmailAddressRelatable
     *
     * @param relatableInternalID A database 'internalID' representing the object to retrieve
     * @param relatableType       Enum instance defined in the EmailAddressRelatable interface which defines the
     *                            possible types to return
     * @return An object which implements EmailAddressRelatable
     * @throws SQLException if unable to return entities.
     */
    public EmailAddressRelatable getRelatable(final long relatableInternalID,
            final EmailAddressRelatable.RelatableType relatableType) throws SQLException {
        // A null or unregistered type makes getDaoForType return null, so read throws
        // NullPointerException here.
        return (EmailAddressRelatable) getDaoForType(relatableType).read(relatableInternalID);
    }
}
