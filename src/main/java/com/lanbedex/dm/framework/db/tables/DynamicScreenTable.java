/*
 * Name strings for the table that describes dynamic screens, covering the screen's identity and
 * related type, its display text, and per-action enable flags, so every query spells each column
 * the same way.
 */
package com.lanbedex.dm.framework.db.tables;

public class DynamicScreenTable {

    /**
     * The stored table name is dynamicScreens, not the class name, so code must use this constant
     * rather than deriving a name from DynamicScreenTable.
     */
    public static final String TABLE_NAME = "dynamicScreens";
    public static final String COLUMN_SCREEN_ID = "screenID";
    public static final String COLUMN_RELATED_TYPE = "relatedType";
    public static final String COLUMN_CREATE_SCREEN_TITLE = "createScreenTitle";
    public static final String COLUMN_VIEW_SCREEN_TITLE = "viewScreenTitle";
    public static final String COLUMN_LIST_ITEM_TITLE = "listItemTitle";
    public static final String COLUMN_LIST_ITEM_CONTENT = "listItemContent";
    public static final String COLUMN_LIST_ITEM_ANCILLARY = "listItemAncillary";
    public static final String COLUMN_EMPTY_STATE_MESSAGE = "emptyStateMessage";
    public static final String COLUMN_VIEW_ENABLED = "viewEnabled";
    public static final String COLUMN_EDIT_ENABLED = "editEnabled";
    public static final String COLUMN_DELETE_ENABLED = "deleteEnabled";
    public static final String COLUMN_CREATE_ENABLED = "createEnabled";
    public static final String COLUMN_CREATE_CONFIRMATION_MESSAGE = "createConfirmationMessage";
}
