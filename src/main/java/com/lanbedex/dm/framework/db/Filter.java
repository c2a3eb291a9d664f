/*
 * Stores one filter definition per row: the field it applies to, a label, a code table name, a
 * multi-select flag, how it is shown, and the related type that FilterDAO groups filters by. The
 * two column-name constants name the columns that queries match on.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Filter {

    final static String COLUMN_NAME_FIELD_ID = "fieldID";
    final static String COLUMN_NAME_RELATED_TYPE = "relatedType";

    /**
     * Known values for appearance. The field itself is stored as free text, so nothing limits it
     * to these two values.
     */
    public final static String APPEARANCE_SHEET = "ACTION_SHEET";
    public final static String APPEARANCE_INLINE = "INLINE";

    @DatabaseField(columnName = COLUMN_NAME_FIELD_ID)
    private String fieldID;
    @DatabaseField
    private String appearance;
    @DatabaseField
    private String label;
    @DatabaseField
    private String codeTableName;
    @DatabaseField
    private boolean multiSelectInd;
    @DatabaseField(columnName = COLUMN_NAME_RELATED_TYPE)
    private String relatedType;
    @DatabaseField(generatedId = true)
    private long internalID;
    @DatabaseField
    private String type;

    public String getFieldID() {
        return fieldID;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(final String aLabel) {
        label = aLabel;
    }

    public void setFieldID(final String aID) {
        fieldID = aID;
    }

    public String getCodeTableName() {
        return codeTableName;
    }

    public boolean isMultiSelectInd() {
        return multiSelectInd;
    }

    public long getInternalID() {
        return internalID;
    }

    public String getAppearance() {
        return appearance;
    }
}
