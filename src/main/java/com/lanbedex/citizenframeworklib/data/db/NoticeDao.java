/*
 * Wraps an ORMLite Dao for Notice in a static singleton set by init, reading every notice or at
 * most one by its notice ID; getInstance returns null before init.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * This class provides access to Notice entities from the DB
 */
public class NoticeDao extends BaseDMDao<Notice> {

    private static NoticeDao instance;

    public static NoticeDao getInstance() {
        return instance;
    }

    public static void init(final Dao<Notice, Long> ormLiteDao) throws SQLException {
        instance = new NoticeDao(ormLiteDao);
    }

    NoticeDao(final Dao<Notice, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    @Override
    public List<Notice> readAll() throws SQLException {
        return getORMLiteDao().queryForAll();
    }

    /**
     * Matches the literal enoticeID column, so renaming that column means editing this string; the
     * key is joined into the description for readAtMostOneCheck, giving "enoticeID = N42" for an
     * ID of "N42".
     */
    public Notice readAtMostOneByNoticeID(final String noticeID) throws SQLException {
        final List<Notice> uniqueResults = getORMLiteDao()
                .queryForEq("enoticeID", noticeID);
        return readAtMostOneCheck(uniqueResults, "enoticeID = " + noticeID);
    }
}
