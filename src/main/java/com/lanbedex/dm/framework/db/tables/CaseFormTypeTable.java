/*
 * Name strings for the case form type table and four of its columns, kept as constants so every
 * user of the table spells them the same way.
 */
package com.lanbedex.dm.framework.db.tables;

public class CaseFormTypeTable {
    public static final String TABLE_NAME = "CaseFormType";
    public static final String COLUMN_ONLINE_COMPLETION = "onlineCompletion";
    public static final String COLUMN_LOADING_MESSAGE = "loadingMessage";
    public static final String COLUMN_DOCUMENT_UPLOAD_SCREEN = "documentUploadScreen";
    public static final String COLUMN_GET_DATA_ON_RESUME = "getDataOnResume";
}
