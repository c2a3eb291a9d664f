/*
 * Holds one case member and copies the same twelve fields to and from the CaseMember database
 * entity. toMap flattens the name, birth date, gender and role into a string map and merges in any
 * custom-data fields stored as raw JSON array text.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.data.db.CaseMember;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseMemberData extends BaseDMData<CaseMember> {
  private String clientID, caseID;
  private String firstName, middleName, lastName, suffix, dateOfBirth;
  private String role;
  private String gender;
  private String listCustomBodyText;
  /**
   * Display order; as a primitive it defaults to 0 when the source has no value.
   */
  private int order;
  /**
   * Raw JSON array text of fieldID/value objects; Gson skips it only when a DMExclusionStrategy is
   * registered.
   */
  @DMExclusionStrategy.DMExclude private String customData;

  @Override
  public void setDetailsFromDBObject(CaseMember caseMember) {
    clientID = caseMember.getClientID();
    caseID = caseMember.getCaseID();
    firstName = caseMember.getFirstName();
    middleName = caseMember.getMiddleName();
    lastName = caseMember.getLastName();
    suffix = caseMember.getSuffix();
    dateOfBirth = caseMember.getDateOfBirth();
    gender = caseMember.getGender();
    role = caseMember.getRole();
    listCustomBodyText = caseMember.getListCustomBodyText();
    customData = caseMember.getCustomData();
    order = caseMember.getOrder();
  }

  @Override
  public void assignDetailsToDBObject(CaseMember caseMember) {
    caseMember.setClientID(clientID);
    caseMember.setCaseID(caseID);
    caseMember.setFirstName(firstName);
    caseMember.setMiddleName(middleName);
    caseMember.setLastName(lastName);
    caseMember.setSuffix(suffix);
    caseMember.setDateOfBirth(dateOfBirth);
    caseMember.setGender(gender);
    caseMember.setRole(role);
    caseMember.setListCustomBodyText(listCustomBodyText);
    caseMember.setCustomData(customData);
    caseMember.setOrder(order);
  }

  public String getClientID() {
    return clientID;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public String getMiddleName() {
    return middleName;
  }

  public String getSuffix() {
    return suffix;
  }

  public String getDateOfBirth() {
    return dateOfBirth;
  }

  public String getRole() {
    return role;
  }

  public String getListCustomBodyText() {
    return listCustomBodyText;
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public String getCustomData() {
    return customData;
  }

  public void setCustomData(String customData) {
    this.customData = customData;
  }

  public String getCaseID() {
    return caseID;
  }

  public void setCaseID(String caseID) {
    this.caseID = caseID;
  }

  /**
   * clientID, caseID, listCustomBodyText and order are left out of the map. Custom fields are put
   * after the fixed ones, so a fieldID such as "role" replaces the member's role value.
   */
  public HashMap<String, String> toMap() {
    HashMap<String, String> result = new HashMap<>();
    result.put("firstName", firstName);
    result.put("middleName", middleName);
    result.put("lastName", lastName);
    result.put("suffix", suffix);
    result.put("dateOfBirth", dateOfBirth);
    result.put("gender", gender);
    result.put("role", role);
    if (!StringUtil.isNullOrEmpty(customData)) {
      try {
        JSONArray customDataArray = new JSONArray(customData);
        for (int i = 0; i < customDataArray.length(); i++) {
          JSONObject customDataObj = customDataArray.getJSONObject(i);
          String fieldID = customDataObj.getString("fieldID");
          String value = customDataObj.getString("value");
          result.put(fieldID, value);
        }
      } catch (JSONException je) {
        // Malformed custom data, or an element without "fieldID" or "value", aborts the whole map
        // with this exception.
        throw new RuntimeException("Failed to parse custom data", je);
      }
    }
    return result;
  }
}
