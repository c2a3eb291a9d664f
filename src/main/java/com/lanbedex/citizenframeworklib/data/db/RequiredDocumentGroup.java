/*
 * Maps a titled, ordered group record to an ORMLite table with a generated key; order is the value
 * RequiredDocumentGroupDao.readAll sorts on.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class RequiredDocumentGroup {

    /**
     * Assigned by ORMLite on insert and never set by callers, since there is no setter.
     */
    @DatabaseField(generatedId = true)
    private int internalID;

    @DatabaseField()
    private int order;

    @DatabaseField()
    private String title;

    public RequiredDocumentGroup() {
        // Zero-argument constructor required by ORMlite
    }

    public int getInternalID() {
        return internalID;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getOrder() { return order; }

    public void setOrder(final int order) {
        this.order = order;
    }
}
