/*
 * Stores one dashboard card per row as its type, a numeric count and detail text, with a generated
 * key that no accessor exposes.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite entity for one dashboard card. DashboardDao.clearCountForType updates the "type" and
 * "count" columns by name, so those fields keep their names. details holds the card's detail JSON
 * as a string.
 */
@DatabaseTable
public class Dashboard {

    @DatabaseField(generatedId = true)
    private long internalDashboardID;

    @DatabaseField(canBeNull = true)
    private String type;

    /**
     * Primitive int, so a row read back never yields null; a count that was never set is stored as
     * 0.
     */
    @DatabaseField
    private int count;

    @DatabaseField(canBeNull = true)
    private String details;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
