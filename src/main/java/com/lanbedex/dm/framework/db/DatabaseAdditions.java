package com.lanbedex.dm.framework.db;

import java.sql.SQLException;

/**
 * Lets an app add its own tables and DAOs to the shared database helper.
 */
public abstract class DatabaseAdditions {

    // Custom DB classes must implement this and initialise the custom DAOs
    public abstract void initCustomDaos(DatabaseHelper databaseHelper) throws SQLException;

    // Should return an array of classes you implement with DatabaseTable annotation
    public abstract Class<?>[] getCustomerTableClasses();
    // If custom DB classes needs to upgrade, initiate upgrade here
    public abstract void onUpgrade();

}
