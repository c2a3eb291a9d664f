/*
 * Stores one help topic with its external id, name, integer order and a text column of questions,
 * which getData and setData read and write.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Database object holding data for a help topic. */
@DatabaseTable
public class HelpTopic {
  /**
   * Generated on insert and separate from helpTopicID.
   */
  @DatabaseField(generatedId = true)
  private int internalHelpTopicID;
  @DatabaseField(canBeNull = false)
  private String helpTopicID;
  @DatabaseField(canBeNull = false)
  private String name;
  @DatabaseField(canBeNull = false)
  private int order;
  /**
   * getData and setData map to this column, so the column stays "questions" whatever the accessors
   * are called.
   */
  @DatabaseField(canBeNull = true)
  private String questions;

  public String getHelpTopicID() {
    return helpTopicID;
  }

  public void setHelpTopicID(String helpTopicID) {
    this.helpTopicID = helpTopicID;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public int getInternalHelpTopicID() {
    return internalHelpTopicID;
  }

  public String getData() {
    return questions;
  }

  public void setData(String data) {
    this.questions = data;
  }
}
