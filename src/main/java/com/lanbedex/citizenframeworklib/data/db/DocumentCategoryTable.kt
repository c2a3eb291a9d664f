package com.lanbedex.citizenframeworklib.data.db

/**
 * Constants which define the database table and columns used to store [DocumentCategory]s.
 */
object DocumentCategoryTable
{
    // Changing any of these strings renames the table or column that queries refer to.
    const val TABLE_NAME = "DocumentCategories"
    const val COLUMN_INTERNAL_ID = "internalID"
    const val COLUMN_IDENTIFIER = "identifier"
    const val COLUMN_LABEL = "label"
    const val COLUMN_HELP_TEXT = "helpText"
    const val COLUMN_DOCUMENT_TYPES = "documentTypes"
}
