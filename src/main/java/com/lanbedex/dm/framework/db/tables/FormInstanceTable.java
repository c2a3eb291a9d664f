/*
 * Table and column names for case form instances; the stored table name is CaseFormInstance, which
 * differs from this class's name.
 */
package com.lanbedex.dm.framework.db.tables;

public class FormInstanceTable {

    public static final String TABLE_NAME = "CaseFormInstance";
    public static final String COLUMN_ORIGINAL_DATA = "originalData";
    public static final String COLUMN_COMPLETED_DATE_TIME = "completedDateTime";
    public static final String COLUMN_CAN_COMPLETE = "canComplete";
    public static final String COLUMN_CAN_DELETE = "canDelete";
}
