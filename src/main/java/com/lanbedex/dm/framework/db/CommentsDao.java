/*
 * Gives shared access to the Comments table. init can be called only from this package and creates
 * the instance, getInstance returns it or null before init, and readAll returns every row.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class CommentsDao extends BaseDMDao<Comments> {

    private static CommentsDao instance;

    public static CommentsDao getInstance() {
        return instance;
    }

    static void init(Dao<Comments, Long> dao) throws SQLException {
        instance = new CommentsDao(dao);
    }

    CommentsDao(Dao<Comments, Long> dao) throws SQLException {
        super(dao);
    }

    @Override
    public List<Comments> readAll() throws SQLException {
        return getORMLiteDao().queryForAll();
    }

}
