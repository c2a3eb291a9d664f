/*
 * Stores one inbox message row, with text fields, a sent time, new and downloaded flags, and
 * references to an image and a file. The public column-name constants let queries elsewhere name
 * the messageID and isNew columns. getImage and setImage read and write the imageID column.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/** Database object containing data for an inbox message object. */
@DatabaseTable
public class Message {
  /**
   * These must equal the field names messageID and isNew, because ORMLite names columns after
   * fields by default.
   */
  public static final String COLUMN_NAME_MESSAGE_ID = "messageID";
  public static final String COLUMN_NAME_IS_NEW = "isNew";

  @DatabaseField(generatedId = true)
  private int internalMessageID;
  /**
   * Non-null but not declared unique, so the table itself allows two rows with the same messageID.
   */
  @DatabaseField(canBeNull = false)
  private String messageID;
  @DatabaseField(canBeNull = true)
  private String type;
  @DatabaseField(canBeNull = true)
  private Date sentDateTime;
  /**
   * canBeNull has no effect on a primitive boolean; a new object starts as false.
   */
  @DatabaseField(canBeNull = true)
  private boolean isNew;
  @DatabaseField(canBeNull = true)
  private String details;
  @DatabaseField(canBeNull = true)
  private String imageID;
  @DatabaseField(canBeNull = true)
  private String imageFile;
  @DatabaseField(canBeNull = true)
  private boolean downloaded;
  @DatabaseField(canBeNull = true)
  private String fileName;
  @DatabaseField(canBeNull = true)
  private String fileTitle;

  public String getMessageID() {
    return messageID;
  }

  public void setMessageID(final String id) {
    this.messageID = id;
  }

  public int getInternalMessageID() {
    return internalMessageID;
  }

  public String getType() {
    return type;
  }

  public void setType(final String type) {
    this.type = type;
  }

  public Date getSentDateTime() {
    return sentDateTime;
  }

  public void setSentDateTime(final Date sentDateTime) {
    this.sentDateTime = sentDateTime;
  }

  public boolean isNew() {
    return isNew;
  }

  public void setNew(final boolean isNew) {
    this.isNew = isNew;
  }

  public String getDetails() {
    return details;
  }

  public void setDetails(final String details) {
    this.details = details;
  }

  /**
   * Returns the imageID column, not the imageFile value.
   */
  public String getImage() {
    return imageID;
  }

  public void setImage(final String image) {
    this.imageID = image;
  }

  public String getImageFile() {
    return imageFile;
  }

  public void setImageFile(String imageFile) {
    this.imageFile = imageFile;
  }

  public boolean getDownloaded() {
    return downloaded;
  }

  public void setDownloaded(boolean downloaded) {
    this.downloaded = downloaded;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getFileTitle() {
    return fileTitle;
  }

  public void setFileTitle(final String fileTitle) {
    this.fileTitle = fileTitle;
  }
}
