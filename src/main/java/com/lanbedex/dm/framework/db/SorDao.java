package com.lanbedex.dm.framework.db;

import java.sql.SQLException;

/**
 * INTERFACE FOR DATA ACCESS OBJECTS WITH SOR SUPPORT
 */
public interface SorDao<DB_VALUE_ITEM> {
    /**
     * Read a DATABASE TABLE MAPPED ITEM that has the SOR id requested.
     *
     * @param sorID The SOR id
     * @return The item that matches the sorID.
     * @throws SQLException Raised when a problem with the database occurs.
     */
    public DB_VALUE_ITEM readAtMostOneBySORID(final String sorID) throws SQLException;
}
