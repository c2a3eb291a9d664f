/*
 * Records one completed document as a row holding its completion time and a foreign reference to
 * its DocumentType.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;

/** Database object holding database data on completed documents. */
@DatabaseTable
public class CompletedDocument {
  @DatabaseField(generatedId = true)
  private long id;
  @DatabaseField(canBeNull = false)
  private DateTime completedDateTime;
  /**
   * Only the DocumentType's generated id is stored in this row; foreignAutoRefresh loads the full
   * DocumentType whenever a CompletedDocument is read.
   */
  @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
  private DocumentType documentType;

  /**
   * ORMLite needs this no-argument constructor to build objects from rows.
   */
  public CompletedDocument() {
  }

  public CompletedDocument(final DateTime completedDateTime, final DocumentType documentType) {
    this.completedDateTime = completedDateTime;
    this.documentType = documentType;
  }

  public DateTime getCompletedDateTime() {
    return completedDateTime;
  }

  public DocumentType getDocumentType() {
    return documentType;
  }
}
