/*
 * Links a screen to one relatable record, identified by a type string and a local ID, as an
 * ORMLite row that has no server-side ID.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DatabaseField;

public class DynamicTableData implements Uploadable {
    @Override
    public long getInternalID() {
        return internalID;
    }

    /**
     * The upload path sees getSORID return null whatever is passed here.
     */
    @Override
    public void setSORID(final String sorID) {
        // This class has no SORID.
    }

    @Override
    public String getSORID() {
        return null;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public long getRelatableID() {
        return relatableID;
    }

    @DatabaseField(generatedId = true, columnName = "internalID")
    private long internalID;

    /**
     * Unlike in DynamicScreenItem, the type is a plain string, but it uses the same relatedSORID
     * column name that DynamicTableDataDao queries.
     */
    @DatabaseField(columnName = "relatedSORID")
    private String relatedType;

    @DatabaseField(columnName = "relatedID")
    private long relatableID;

    @DatabaseField(columnName = "screenID")
    private String screenID;

    public String getScreenID() {
        return screenID;
    }

    public void setRelatedType(final String relatedType) {
        this.relatedType = relatedType;
    }

    public void setRelatableID(final long relatableID) {
        this.relatableID = relatableID;
    }

    public void setScreenID(final String screenID) {
        this.screenID = screenID;
    }
}
