/*
 * Stores one field value as a row tied to a parent record, carrying the parent's internal ID and
 * type, its server-side ID and the screen it belongs to. DynamicDataDAO selects rows by either the
 * internal or the server-side key. Only fieldID and value lack the DMExclude mark; every other
 * field has it.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.data.DMExclusionStrategy.DMExclude;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class DynamicData {

    public static final String TABLE_NAME = "dynamicData";

    /**
     * These constants must equal the columnName values on the fields below; fieldID has no
     * columnName, so its constant must equal the field name.
     */
    static final String COLUMN_NAME_RELATED_ID = "relatedID";
    static final String COLUMN_NAME_RELATED_TYPE = "relatedType";

    static final String COLUMN_NAME_FIELD_ID = "fieldID";

    public static final String COLUMN_NAME_SOR_RELATED_ID = "sorRelatedID";
    public static final String COLUMN_NAME_SCREEN_ID = "screenID";

    @DMExclude
    @DatabaseField(generatedId = true)
    private long internalID;

    @DMExclude
    @DatabaseField(columnName = COLUMN_NAME_RELATED_ID)
    private long relatedID;

    @DMExclude
    @DatabaseField(columnName = COLUMN_NAME_RELATED_TYPE)
    private DynamicDataRelatable.RelatableType relatableType;

    @DMExclude
    @DatabaseField(columnName = COLUMN_NAME_SOR_RELATED_ID)
    private String sorRelatedID;

    @DMExclude
    @DatabaseField(columnName = COLUMN_NAME_SCREEN_ID)
    private String screenID;

    @DatabaseField
    private String fieldID;

    @DatabaseField
    private String value;

    public String getFieldID() {
        return fieldID;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {

        this.value = value;
    }

    public void setFieldID(String fieldID) {

        this.fieldID = fieldID;
    }

    /**
     * A null relatable is ignored and leaves relatedID and relatableType as they were;
     * sorRelatedID and screenID are not touched either way.
     */
    public void setRelatable(final DynamicDataRelatable relatable) {

        if (relatable != null) {

            relatedID = relatable.getInternalID();
            relatableType = relatable.getDynamicDataRelatableType();
        }
    }

    public void setRelatedID(long relatedID) {
        this.relatedID = relatedID;
    }

    public void setRelatableType(DynamicDataRelatable.RelatableType relatableType) {

        this.relatableType = relatableType;
    }

    public DynamicDataRelatable.RelatableType getRelatableType() {
        return relatableType;
    }

    public long getRelatedID() {
        return relatedID;
    }

    public String getScreenID() {
        return screenID;
    }

    public void setScreenID(String screenID) {
        this.screenID = screenID;
    }

    public String getSorRelatedID() {
        return sorRelatedID;
    }

    public void setSorRelatedID(String sorRelatedID) {
        this.sorRelatedID = sorRelatedID;
    }


    /**
     * Copies every field except internalID, which stays 0, so inserting the copy creates a new row
     * with a generated ID instead of overwriting the source row.
     */
    public DynamicData copy() {

        final DynamicData clone = new DynamicData();

        clone.setValue(this.value);
        clone.setFieldID(this.fieldID);
        clone.setRelatableType(this.relatableType);
        clone.setRelatedID(this.relatedID);
        clone.setScreenID(this.screenID);
        clone.setSorRelatedID(this.sorRelatedID);

        return clone;
    }
}
