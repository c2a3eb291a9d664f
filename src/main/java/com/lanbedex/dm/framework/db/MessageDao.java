/*
 * Keeps a single MessageDao reachable through getInstance once init has built it from an ORMLite
 * DAO. markAllAsRead clears the new flag across the table.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class MessageDao extends BaseDMDao<Message> {
    private static MessageDao instance;

    public static MessageDao getInstance() { return instance; }
    public static void init(Dao<Message, Long> ormLiteDao) throws SQLException { instance = new MessageDao(ormLiteDao); }
    public MessageDao(Dao<Message, Long> ormLiteDao) throws SQLException { super(ormLiteDao); }

    /**
     * Loads every row into memory and updates each one that is still new, one write at a time;
     * rows already read are not touched.
     */
    public void markAllAsRead() throws SQLException {
        List<Message> notifications = getORMLiteDao().queryForAll();

        for(Message notification : notifications) {
            if(notification.isNew()) {
                notification.setNew(false);
                update(notification);
            }
        }
    }
}
