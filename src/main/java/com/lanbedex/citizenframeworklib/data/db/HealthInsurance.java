/*
 * Holds one health insurance provider entry as an ORMLite row of plain strings plus a generated id
 * and an integer order. Rows are tied to a case by caseID, and HealthInsuranceDao.deleteForCase
 * removes every row with a given caseID. startDate is kept as the text it was given and is never
 * parsed.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;

/** Database object holding data for health insurance provider types. */
public class HealthInsurance {
  /**
   * Generated by the database on insert; it stays 0 on an object that has not been stored.
   */
  @DatabaseField(generatedId = true)
  private int internalID;
  @DatabaseField private String startDate;
  @DatabaseField private String participantsCovered;
  @DatabaseField private String healthInsuranceCustomData;
  @DatabaseField private String providerName;
  @DatabaseField private String policyNumber;
  @DatabaseField private String groupNumber;
  /**
   * HealthInsuranceDao.deleteForCase filters on the column "caseID", so renaming this field would
   * change the column and break that delete.
   */
  @DatabaseField private String caseID;
  @DatabaseField private int order;

  public String getProviderName() {
    return providerName;
  }

  public void setProviderName(String providerName) {
    this.providerName = providerName;
  }

  public String getPolicyNumber() {
    return policyNumber;
  }

  public void setPolicyNumber(String policyNumber) {
    this.policyNumber = policyNumber;
  }

  public String getGroupNumber() {
    return groupNumber;
  }

  public void setGroupNumber(String groupNumber) {
    this.groupNumber = groupNumber;
  }

  public String getStartDate() {
    return startDate;
  }

  public void setStartDate(String startDate) {
    this.startDate = startDate;
  }

  public String getParticipantsCovered() {
    return participantsCovered;
  }

  public void setParticipantsCovered(String participantsCovered) {
    this.participantsCovered = participantsCovered;
  }

  public String getHealthInsuranceCustomData() {
    return healthInsuranceCustomData;
  }

  public void setHealthInsuranceCustomData(String healthInsuranceCustomData) {
    this.healthInsuranceCustomData = healthInsuranceCustomData;
  }

  public int getInternalID() {
    return internalID;
  }

  public String getCaseID() {
    return caseID;
  }

  public void setCaseID(String caseID) {
    this.caseID = caseID;
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }
}
