/*
 * Table and column name strings for assessment type rows, shared wherever that table is read or
 * written.
 */
package com.lanbedex.dm.framework.db.tables;

public class AssessmentTypeTable {

    public static final String TABLE_NAME = "AssessmentType";
    public static final String COLUMN_COPY_ENABLED = "copyEnabled";
    public static final String COLUMN_ONLINE_COMPLETION = "onlineCompletion";
}
