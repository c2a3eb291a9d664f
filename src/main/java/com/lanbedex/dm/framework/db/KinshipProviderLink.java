/*
 * ORMLite row pairing a generated internal ID with the linked client's ID; ORMLite assigns the
 * internal ID on insert.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Links a client (by internal case member ID, column "clientID") to a kinship provider.
 */
@DatabaseTable
public class KinshipProviderLink {

    @DatabaseField(generatedId = true, columnName = "internalID")
    private long internalID;

    @DatabaseField(columnName = "clientID")
    private long clientID;
}
