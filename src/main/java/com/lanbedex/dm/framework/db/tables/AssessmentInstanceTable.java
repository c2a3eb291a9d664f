/*
 * Holds the table name and column name strings for assessment instance rows as constants, so every
 * query and mapping that uses them shares one spelling of each name.
 */
package com.lanbedex.dm.framework.db.tables;

public class AssessmentInstanceTable {

    public static final String TABLE_NAME = "AssessmentInstance";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_LOCALISED_STATUS = "localisedStatus";
    public static final String COLUMN_ORIGINAL_DATA = "originalData";
    public static final String COLUMN_COMPLETED_DATE_TIME = "completedDateTime";
    public static final String COLUMN_CAN_COMPLETE = "canComplete";
    public static final String COLUMN_CAN_DELETE = "canDelete";
}
