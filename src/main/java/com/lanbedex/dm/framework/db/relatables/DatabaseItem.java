/*
 * Base contract for every relatable owner: the local row ID, the server ID, and update, which may
 * fail with SQLException.
 */
package com.lanbedex.dm.framework.db.relatables;

import java.sql.SQLException;

/**
 * A row of the local database that other objects can be related to: its local internal ID, the
 * server's ID for it, and a way to write its current state back to its table.
 */
public interface DatabaseItem {

    long getInternalID();

    String getSORID();

    void update() throws SQLException;
}
