/*
 * Singleton data access for StoryboardType rows: init must run before getInstance returns a usable
 * instance, and readByReference hands every row with the given reference to the base class's
 * readAtMostOneCheck, together with an explanatory message.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public final class StoryboardTypeDao extends BaseDMDao<StoryboardType> {
    private static StoryboardTypeDao instance;

    private StoryboardTypeDao(Dao<StoryboardType, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    public static StoryboardTypeDao getInstance() {
        return instance;
    }

    public static void init(Dao<StoryboardType, Long> ormLiteDao) throws SQLException {
        instance = new StoryboardTypeDao(ormLiteDao);
    }

    public StoryboardType readByReference(String reference) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryForEq("reference", reference), "There should only be one storyboardtype per reference.");
    }
}
