/*
 * Exposes OtherPerson rows through ProviderClientDao with no queries of its own. It follows the
 * same singleton pattern, so getInstance returns null until same-package code calls init.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class OthersInHomeDao extends ProviderClientDao<OtherPerson> {
    private static OthersInHomeDao instance;

    // ----- Static methods -----
    public static OthersInHomeDao getInstance() {
        return instance;
    }

    static void init(Dao<OtherPerson, Long> ormLiteDao) throws SQLException {
        instance = new OthersInHomeDao(ormLiteDao);
    }

    // ----- Constructor -----
    OthersInHomeDao(Dao<OtherPerson, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

}
