/*
 * Stores a category row keyed by a unique identifier, with a label, help text and the list of
 * document type codes it groups. Table and column names come from DocumentCategoryTable constants,
 * so renaming a field here does not change the schema.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Database object holding a document category: a labelled group of document type codes. */
@DatabaseTable(tableName = DocumentCategoryTable.TABLE_NAME)
public class DocumentCategory {
  @DatabaseField(generatedId = true, columnName = DocumentCategoryTable.COLUMN_INTERNAL_ID)
  private long internalID;
  /**
   * Required and unique: inserting a second category with the same identifier fails at the
   * database.
   */
  @DatabaseField(canBeNull = false, unique = true, columnName = DocumentCategoryTable.COLUMN_IDENTIFIER)
  private String identifier;
  @DatabaseField(columnName = DocumentCategoryTable.COLUMN_LABEL)
  private String label;
  @DatabaseField(columnName = DocumentCategoryTable.COLUMN_HELP_TEXT)
  private String helpText;
  /**
   * The codes of the document types in this category, stored as a serialized blob.
   */
  @DatabaseField(dataType = DataType.SERIALIZABLE, columnName = DocumentCategoryTable.COLUMN_DOCUMENT_TYPES)
  private String[] documentTypes;

  /**
   * ORMLite needs a no-arg constructor to build rows when reading.
   */
  public DocumentCategory() {
  }

  public String getIdentifier() {
    return identifier;
  }

  public void setIdentifier(final String identifier) {
    this.identifier = identifier;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(final String label) {
    this.label = label;
  }

  public String getHelpText() {
    return helpText;
  }

  public void setHelpText(final String helpText) {
    this.helpText = helpText;
  }

  /**
   * Returns the stored array itself, so a caller that changes its elements changes this object;
   * the change reaches the database only when the row is next updated.
   */
  public String[] getDocumentTypes() {
    return documentTypes;
  }

  public void setDocumentTypes(final String[] documentTypes) {
    this.documentTypes = documentTypes;
  }
}
