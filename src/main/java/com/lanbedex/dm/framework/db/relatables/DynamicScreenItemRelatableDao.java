/*
 * Returns the DynamicScreenItemRelatable for an internal ID and an enum type. When the singleton
 * is first built, the application component injects the shared preferences, and then case,
 * investigation, client, intake, both provider types and the client-search person type are
 * registered against their DAOs in the base map. getRelatable builds a User from the stored
 * username for USER; otherwise it reads through the mapped DAO and casts the result. reset clears
 * the map and discards the instance.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.IntakeDao;
import com.lanbedex.dm.framework.db.InvestigationDao;
import com.lanbedex.dm.framework.db.PersonDao;
import com.lanbedex.dm.framework.db.ProviderDao;
import com.lanbedex.dm.framework.dynamic.User;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * DynamicScreenItemRelatableDao
 * Access point to retieve objects which implement DynamicScreenItemRelatable
 */

public final class DynamicScreenItemRelatableDao extends BaseRelatableDao {

    private static DynamicScreenItemRelatableDao instance = null;

    /**
     * Set during construction by component injection and read only for USER.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private DynamicScreenItemRelatableDao() {

        // This must run before getRelatable so the USER branch has preferences to read.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        addToMap(DynamicScreenItemRelatable.RELATABLE_TYPE.CASE, CaseDao.getInstance());
        addToMap(DynamicScreenItemRelatable.RELATABLE_TYPE.INVESTIGATION, InvestigationDao.getInstance());
        addToMap(DynamicScreenItemRelatable.RELATABLE_TYPE.CLIENT, ClientDao.getInstance());
        addToMap(DynamicScreenItemRelatable.RELATABLE_TYPE.INTAKE, IntakeDao.getInstance());
        addToMap(DynamicScreenItemRelatable.RELATABLE_TYPE.PROVIDER, ProviderDao.getInstance());
        // KINSHIP_PROVIDER shares the provider DAO with PROVIDER, so both read from the same
        // source and differ only in the key.
        addToMap(DynamicScreenItemRelatable.RELATABLE_TYPE.KINSHIP_PROVIDER, ProviderDao.getInstance());
        addToMap(DynamicScreenItemRelatable.RELATABLE_TYPE.CLIENT_SEARCH_ADDITIONAL_DETAILS, PersonDao.getInstance());
    }

    public static DynamicScreenItemRelatableDao getInstance() {
        if (instance == null) {
            instance = new DynamicScreenItemRelatableDao();
        }
        return instance;
    }

    /**
     * Reset the singleton to null
     */
    public static void reset() {
        if (instance != null) {
            instance.clearMap();
        }
        instance = null;
    }

    /**
     * Retrieve the object which implements DynamicScreenItemRelatable
     *
     * @param relatableInternalID A database 'internalID' representing the object to retrieve
     * @param relatableType Enum instance defined in the DynamicScreenItemRelatable interface which defines the
     * possible types to return
     * @return An object which implements DynamicScreenItemRelatable
     * @throws SQLException
     */
    public DynamicScreenItemRelatable getRelatable(final long relatableInternalID,
            final DynamicScreenItemRelatable.RELATABLE_TYPE relatableType) throws SQLException {
        // This is an enum identity comparison, so a null type does not throw here and falls
        // through to the map lookup.
        if (DynamicScreenItemRelatable.RELATABLE_TYPE.USER == relatableType) {
            // USER is not in the map; the ID is ignored and the object reflects the stored
            // username.
            return new User(sharedPreferences.getUsername());
        } else {
            return (DynamicScreenItemRelatable) getDaoForType(relatableType).read(relatableInternalID);
        }
    }
}
