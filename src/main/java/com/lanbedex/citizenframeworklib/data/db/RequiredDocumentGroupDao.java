/*
 * Holds one process-wide RequiredDocumentGroup DAO. init creates it, and getInstance returns null
 * until then.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class RequiredDocumentGroupDao extends BaseDMDao<RequiredDocumentGroup> {
    private static RequiredDocumentGroupDao instance;

    public static RequiredDocumentGroupDao getInstance() {
        return instance;
    }

    static void init(final Dao<RequiredDocumentGroup, Long> ormLiteDao) throws SQLException {
        instance = new RequiredDocumentGroupDao(ormLiteDao);
    }

    RequiredDocumentGroupDao(final Dao<RequiredDocumentGroup, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    @Override
    public List<RequiredDocumentGroup> readAll() throws SQLException {
        // Overrides the base read so groups come back in ascending order value rather than the
        // database's default row sequence.
        return getORMLiteDao().queryBuilder().orderBy("order", true).query();
    }
}
