/*
 * ORMLite row for a storyboard type, holding its reference, display name and canCopyAsNew flag, in
 * the explicitly named StoryboardTypes table. ORMLite sets the generated internal ID on insert,
 * and no accessor exposes it.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A kind of storyboard that the configuration offers. StoryboardTypeDao looks types up by the
 * "reference" column.
 */
@DatabaseTable(tableName = "StoryboardTypes")
public class StoryboardType {

    @DatabaseField(generatedId = true, columnName = "internalID")
    private long internalID;

    @DatabaseField(columnName = "reference")
    private String reference;

    @DatabaseField(columnName = "name")
    private String name;

    /**
     * A new instance starts with false until setCanCopyAsNew is called.
     */
    @DatabaseField(columnName = "canCopyAsNew")
    private boolean canCopyAsNew;

    public String getReference() {
        return reference;
    }

    public void setReference(final String reference) {
        this.reference = reference;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public boolean isCanCopyAsNew() {
        return canCopyAsNew;
    }

    public void setCanCopyAsNew(final boolean canCopyAsNew) {
        this.canCopyAsNew = canCopyAsNew;
    }
}
