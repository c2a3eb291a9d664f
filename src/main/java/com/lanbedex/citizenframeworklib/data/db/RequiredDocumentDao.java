/*
 * Gives process-wide access to RequiredDocument rows through a single DAO. init must create it
 * before getInstance returns anything but null, and each init call replaces the previous instance.
 * readAll returns every row sorted by order, ascending.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class RequiredDocumentDao extends BaseDMDao<RequiredDocument> {
    private static RequiredDocumentDao instance;

    public static RequiredDocumentDao getInstance() {
        return instance;
    }

    static void init(final Dao<RequiredDocument, Long> ormLiteDao) throws SQLException {
        instance = new RequiredDocumentDao(ormLiteDao);
    }

    RequiredDocumentDao(final Dao<RequiredDocument, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    @Override
    public List<RequiredDocument> readAll() throws SQLException {
        return getORMLiteDao().queryBuilder().orderBy("order", true).query();
    }
}
