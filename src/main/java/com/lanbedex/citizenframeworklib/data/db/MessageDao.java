/*
 * Holds the single MessageDao built by init over an ORMLite Dao and offers a read of every Message
 * plus a bulk mark-as-read; getInstance returns null until init has run.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * This class provides access to Message entities from the DB
 */
public class MessageDao extends BaseDMDao<Message> {

    private static MessageDao instance;

    public static MessageDao getInstance() {
        return instance;
    }

    static void init(final Dao<Message, Long> ormLiteDao) throws SQLException {
        instance = new MessageDao(ormLiteDao);
    }

    MessageDao(final Dao<Message, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    @Override
    public List<Message> readAll() throws SQLException {
        return getORMLiteDao().queryForAll();
    }

    /**
     * Loads the rows whose isNew column is true and writes each back separately after clearing the
     * flag, so N unread messages cost one query plus N updates; with none unread, nothing is
     * written.
     */
    public void markAllAsRead() throws SQLException {
        List<Message> messages = getORMLiteDao().queryForEq("isNew", true);
        for (Message m : messages) {
            m.setNew(false);
            update(m);
        }
    }
}
