/*
 * Holds one case, filled from server JSON by Gson, and copies it to and from the Case database
 * entity through assignDetailsToDBObject and setDetailsFromDBObject. For storage, list fields are
 * flattened: members are joined with "--", and balances and URL links become JSON text. customData
 * and actions are kept as raw JSON array text and are only expanded when asked for: toMap merges
 * custom fields into a flat string map, and listActions builds Action objects. Status and type
 * codes are turned into display text through CodeLookupCollection tables.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.text.TextUtils;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.db.Case;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.data.CustomURLLink;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseData extends BaseDMData<Case> {
  /**
   * Member strings must not contain this delimiter, because reading back splits on every
   * occurrence, so a member holding "--" would return as two entries.
   */
  private static final String DB_MEMBER_DELIMITER = "--";
  /**
   * getDetailsScreenID compares caseRole with this value; any other role, null included, selects
   * the NCP screen.
   */
  public static final String ROLE_CP = "CP";
  private String caseID;
  private String reference;
  private String caseType;
  private String caseStatus;
  private String nextCertificationDate;
  private boolean customDataInMoreDetailsPanel;
  private List<CustomURLLink> customURLLinks;
  private String username;
  private String caseWorkerName;
  private String agencyEmail;
  private String agencyPhone;
  private String agencyMobile;
  private String caseWorkerEmail;
  private String caseWorkerPhone;
  private String caseWorkerMobile;
  private String caseStatusFurtherInfo;
  private List<String> caseMembers;
  private List<BalanceData> ebtBalances;
  /**
   * Gson skips this field only when a DMExclusionStrategy is registered; CaseLoader sets it
   * separately from the raw "customData" or "caseCustomData" array.
   */
  @DMExclusionStrategy.DMExclude private String customData;
  private String otherPartyName, caseRole;
  private String supportOrderNumber;
  private String startDate;
  /**
   * CaseLoader sets this to false for entries from the cases list and to true for case-details and
   * client-cases responses.
   */
  private boolean detailsLoaded;
  private String[] paymentTypeIDs;
  /**
   * Raw JSON array text of action objects; it is only parsed when listActions is called.
   */
  @DMExclusionStrategy.DMExclude private String actions;
  private String listCustomBodyText;
  private String[] tags;

  @Override
  protected void assignDetailsToDBObject(Case dbCase) {
    // caseID is written through setSORID but read back through getCaseID in
    // setDetailsFromDBObject.
    dbCase.setSORID(caseID);
    dbCase.setReference(reference);
    dbCase.setCaseType(caseType);
    dbCase.setCaseWorkerName(caseWorkerName);
    dbCase.setCaseWorkerEmail(caseWorkerEmail);
    dbCase.setCaseWorkerMobile(caseWorkerMobile);
    dbCase.setCaseWorkerPhone(caseWorkerPhone);
    dbCase.setAgencyEmail(agencyEmail);
    dbCase.setAgencyMobile(agencyMobile);
    dbCase.setAgencyPhone(agencyPhone);
    dbCase.setCaseStatus(caseStatus);
    dbCase.setUsername(username);
    Gson gson = new Gson();
    // Balances are always written; Gson serializes a null list as the text "null", and fromJson
    // turns that back into null on reload.
    dbCase.setEbtBalances(gson.toJson(ebtBalances));
    dbCase.setNextCertificationDate(nextCertificationDate);
    // When caseMembers is null, the entity's members field is left as it was; otherwise ["A","B"]
    // is stored as "A--B".
    if (caseMembers != null)
      dbCase.setCaseMembers(TextUtils.join(DB_MEMBER_DELIMITER, caseMembers));
    dbCase.setCaseStatusExtra(caseStatusFurtherInfo);
    dbCase.setCustomData(customData);
    dbCase.setCustomDataInMoreDetailsPanel(customDataInMoreDetailsPanel);
    if (customURLLinks != null) {
      // The TypeToken keeps the generic element type, so each element is serialized as a
      // CustomURLLink.
      Type listType = new TypeToken<List<CustomURLLink>>() {}.getType();
      dbCase.setCustomURLLinks(gson.toJson(customURLLinks, listType));
    }
    dbCase.setOtherPartyName(otherPartyName);
    dbCase.setCaseRole(caseRole);
    dbCase.setStartDate(startDate);
    dbCase.setSupportOrderNumber(supportOrderNumber);
    dbCase.setDetailsLoaded(detailsLoaded);
    dbCase.setPaymentTypeIDs(paymentTypeIDs);
    dbCase.setActions(actions);
    dbCase.setListCustomBodyText(listCustomBodyText);
    dbCase.setTags(tags);
  }

  @Override
  public void setDetailsFromDBObject(Case dbCase) {
    caseID = dbCase.getCaseID();
    reference = dbCase.getReference();
    caseType = dbCase.getCaseType();
    caseWorkerName = dbCase.getCaseWorkerName();
    agencyEmail = dbCase.getAgencyEmail();
    agencyMobile = dbCase.getAgencyMobile();
    agencyPhone = dbCase.getAgencyPhone();
    caseWorkerEmail = dbCase.getCaseWorkerEmail();
    caseWorkerMobile = dbCase.getCaseWorkerMobile();
    caseWorkerPhone = dbCase.getCaseWorkerPhone();
    caseStatus = dbCase.getCaseStatus();
    username = dbCase.getUsername();
    // Without this TypeToken, Gson would build generic maps instead of BalanceData elements.
    Type listType = new TypeToken<List<BalanceData>>() {}.getType();
    Gson gson = new Gson();
    ebtBalances = gson.fromJson(dbCase.getEbtBalances(), listType);
    nextCertificationDate = dbCase.getNextCertificationDate();
    String members = dbCase.getCaseMembers();
    // "A--B" becomes [A, B], and an empty string becomes a one-element list holding "".
    // Arrays.asList gives a fixed-size list, so adding to or removing from caseMembers throws.
    if (members != null) caseMembers = Arrays.asList(members.split(DB_MEMBER_DELIMITER));
    caseStatusFurtherInfo = dbCase.getCaseStatusExtra();
    customData = dbCase.getCustomData();
    customDataInMoreDetailsPanel = dbCase.isCustomDataInMoreDetailsPanel();
    gson = new Gson();
    if (dbCase.getCustomURLLinks() != null) {
      // Uses an ArrayList token, so after a reload the field holds an ArrayList.
      Type listType2 = new TypeToken<ArrayList<CustomURLLink>>() {}.getType();
      customURLLinks = gson.fromJson(dbCase.getCustomURLLinks(), listType2);
    }
    otherPartyName = dbCase.getOtherPartyName();
    caseRole = dbCase.getCaseRole();
    supportOrderNumber = dbCase.getSupportOrderNumber();
    startDate = dbCase.getStartDate();
    detailsLoaded = dbCase.isDetailsLoaded();
    paymentTypeIDs = dbCase.getPaymentTypeIDs();
    actions = dbCase.getActions();
    listCustomBodyText = dbCase.getListCustomBodyText();
    tags = dbCase.getTags();
  }

  public String getCaseID() {
    return caseID;
  }

  public String getReference() {
    return reference;
  }

  public String getCaseStatus() {
    return caseStatus;
  }

  public String getCaseStatusLocalizedString() {
    // Translates the raw status code through the "DMCaseStatus" code table and returns that
    // entry's display value.
    return CodeLookupCollection.getInstance().get("DMCaseStatus", caseStatus).getValue();
  }

  public String getCaseType() {
    return caseType;
  }

  public String getCaseTypeLocalizedString() {
    // Same lookup as the status, but against the "DMCaseType" table.
    return CodeLookupCollection.getInstance().get("DMCaseType", caseType).getValue();
  }

  public Date getNextCertificationDate() {
    // The date is kept as an ISO string and parsed again on every call; when no date is stored,
    // null is returned instead of parsing.
    return (nextCertificationDate != null) ? DateUtil.parseISODateString(nextCertificationDate) : null;
  }

  public boolean isCustomDataInMoreDetailsPanel() {
    return customDataInMoreDetailsPanel;
  }

  public List<CustomURLLink> getCustomURLLinks() {
    return customURLLinks;
  }

  public String getUsername() {
    return username;
  }

  public String getCaseWorkerName() {
    return caseWorkerName;
  }

  public String getAgencyEmail() {
    return agencyEmail;
  }

  public String getAgencyPhone() {
    return agencyPhone;
  }

  public String getAgencyMobile() {
    return agencyMobile;
  }

  public String getCaseWorkerEmail() {
    return caseWorkerEmail;
  }

  public String getCaseWorkerPhone() {
    return caseWorkerPhone;
  }

  public String getCaseWorkerMobile() {
    return caseWorkerMobile;
  }

  public String getCaseStatusFurtherInfo() {
    return caseStatusFurtherInfo;
  }

  /**
   * Joins members with the localized separator from resources; it returns null, not an empty
   * string, when the list is null or empty.
   */
  public String getCaseMembers(Context context) {
    String result = null;
    if ( (caseMembers != null) && (caseMembers.size() > 0) )
      result = TextUtils.join(context.getString(R.string.case_members_separator), caseMembers);
    return result;
  }

  public List<BalanceData> getEbtBalances() {
    return ebtBalances;
  }

  public String getCustomData() {
    return customData;
  }

  public String getOtherPartyName() {
    return otherPartyName;
  }

  public String getCaseRole() {
    return caseRole;
  }

  /**
   * Same as toMap(true): the fixed case fields are included.
   */
  public HashMap<String, String> toMap() {
    return toMap(true);
  }

  /**
   * Fixed case fields are put first, then each custom-data field, so a custom fieldID with the
   * same name replaces the fixed value. For example, [{"fieldID":"caseType","value":"X"}] makes
   * "caseType" map to "X". Fixed values may be null, which HashMap accepts.
   */
  public HashMap<String, String> toMap(boolean includeCaseInfo) {
    HashMap<String, String> result = new HashMap<>();
    if (includeCaseInfo) {
      result.put("otherPartyName", otherPartyName);
      result.put("reference", reference);
      result.put("caseStatus", caseStatus);
      result.put("supportOrderNumber", supportOrderNumber);
      result.put("startDate", startDate);
      result.put("caseType", caseType);
      result.put("caseStatusFurtherInfo", caseStatusFurtherInfo);
    }
    if (!StringUtil.isNullOrEmpty(customData)) {
      try {
        JSONArray customDataArray = new JSONArray(customData);
        for (int i = 0; i < customDataArray.length(); i++) {
          JSONObject customDataObj = customDataArray.getJSONObject(i);
          // getString throws when "fieldID" or "value" is absent, and that aborts the whole map
          // through the exception below.
          String fieldID = customDataObj.getString("fieldID");
          String value = customDataObj.getString("value");
          result.put(fieldID, value);
        }
      } catch (JSONException je) {
        // Unlike listActions, malformed custom data is rethrown instead of logged, so callers get
        // no partial map.
        throw new RuntimeException("Failed to parse custom data", je);
      }
    }
    return result;
  }

  /**
   * Chooses which details screen to open from the case role.
   */
  public String getDetailsScreenID() {
    if (ROLE_CP.equals(caseRole))
      return "CP_CASE_DETAILS";
    else return "NCP_CASE_DETAILS";
  }

  public boolean isDetailsLoaded() {
    return detailsLoaded;
  }

  /**
   * Package-private so CaseLoader can mark where the object came from after Gson has built it.
   */
  void setDetailsLoaded(boolean detailsLoaded) {
    this.detailsLoaded = detailsLoaded;
  }

  public void setCustomData(String customData) {
    this.customData = customData;
  }

  public String[] getPaymentTypeIDs() {
    return paymentTypeIDs;
  }

  public void setPaymentTypeIDs(String[] paymentTypeIDs) {
    this.paymentTypeIDs = paymentTypeIDs;
  }

  /**
   * Parses the stored actions JSON again on every call; a null or empty string gives an empty
   * list. Each element needs string "label", "type" and "value" keys.
   */
  public List<Action> listActions() {
    List<Action> result = new ArrayList<>();
    if (StringUtil.isNotNullOrEmpty(actions)) {
      try {
        JSONArray actionsArray = new JSONArray(actions);
        int size = actionsArray.length();
        for (int i=0;i<size;i++) {
          JSONObject objAction = actionsArray.getJSONObject(i);
          String label = objAction.getString("label");
          String type = objAction.getString("type");
          String value = objAction.getString("value");
          Action action = new Action(label, type, value);
          result.add(action);
        }
      } catch (JSONException je) {
        // The error is only logged, so the caller gets the actions parsed before the bad element.
        LogUtil.error("CaseData", je);
      }
    }
    return result;
  }

  public void setActions(String actions) {
    this.actions = actions;
  }

  public String getListCustomBodyText() {
    return listCustomBodyText;
  }

  /**
   * Returns the field array itself, so changes made by a caller show up in this object.
   */
  public String[] getTags() {
    return tags;
  }
}
