/*
 * Gives Service rows a single shared DAO, created by init from an ORMLite Dao and read back
 * through getInstance.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ServiceDao extends  BaseDMDao<Service>  {

    private static ServiceDao instance;


    public static ServiceDao getInstance() {
        return instance;
    }

    /**
     * Must run before getInstance, which returns null until then; calling init again replaces the
     * shared instance.
     */
    public static void init(Dao<Service, Long> ormLiteDao) throws SQLException {
        instance = new ServiceDao(ormLiteDao);
    }

    ServiceDao(Dao<Service, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }


    public List<Service> readAll() throws SQLException{
        return getORMLiteDao().queryForAll();
    }
}
