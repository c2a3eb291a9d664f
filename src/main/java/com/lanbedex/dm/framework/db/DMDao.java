/*
 * Declares the read-by-ID, update and delete operations that each DAO over a value object type
 * provides.
 */
package com.lanbedex.dm.framework.db;

import java.sql.SQLException;

/**
 * @param <DB_VALUE_OBJECT>
 */
public interface DMDao<DB_VALUE_OBJECT> {

    DB_VALUE_OBJECT readAtMostOne(long id) throws SQLException;

    void update(DB_VALUE_OBJECT object) throws SQLException;

    void delete(DB_VALUE_OBJECT object) throws SQLException;

}
