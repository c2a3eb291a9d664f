/*
 * Finds the object behind a client relatable from its internal ID and relatable type. The private
 * constructor, run once from getInstance, registers a DAO for each of the eight ClientRelatable
 * types, so every enum constant has an entry. getClientRelatable looks up that DAO in the base
 * map, calls read with the ID and casts the result. reset clears the map and nulls the singleton,
 * after which getInstance rebuilds it and fetches each DAO singleton again.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.AllegationDao;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.CaseSummaryDao;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.InvestigationDao;
import com.lanbedex.dm.framework.db.PlanTaskDao;
import com.lanbedex.dm.framework.db.ProviderContactDao;

import java.sql.SQLException;

/**
 * ClientRelatableDao
 * Access point to retieve objects which implement ClientRelatable
 */

public final class ClientRelatableDao extends BaseRelatableDao {

    private static ClientRelatableDao instance = null;

    private ClientRelatableDao() {

        addToMap(ClientRelatable.RELATABLE_TYPE.CASE, CaseDao.getInstance());
        addToMap(ClientRelatable.RELATABLE_TYPE.CASESUMMARY, CaseSummaryDao.getInstance());
        addToMap(ClientRelatable.RELATABLE_TYPE.INVESTIGATION, InvestigationDao.getInstance());
        addToMap(ClientRelatable.RELATABLE_TYPE.PLANTASK, PlanTaskDao.getInstance());
        addToMap(ClientRelatable.RELATABLE_TYPE.ALLEGATION, AllegationDao.getInstance());
        addToMap(ClientRelatable.RELATABLE_TYPE.EMERGENCYCASE, EmergencyCaseDao.getInstance());
        addToMap(ClientRelatable.RELATABLE_TYPE.CLIENT, ClientDao.getInstance());
        addToMap(ClientRelatable.RELATABLE_TYPE.PROVIDER_CONTACT, ProviderContactDao.getInstance());
    }

    public static ClientRelatableDao getInstance() {
        if (instance == null) {
            instance = new ClientRelatableDao();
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
     * The type only chooses the DAO; the ID is handed unchanged to that DAO's read.
     */
    public ClientRelatable getClientRelatable(final long clientRelatableInternalID,
            final ClientRelatable.RELATABLE_TYPE clientRelatableType) throws SQLException {
        return (ClientRelatable) getDaoForType(clientRelatableType).read(clientRelatableInternalID);
    }
}
