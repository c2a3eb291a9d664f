/*
 * Holds one health insurance record of a case as plain strings and copies it to and from the
 * HealthInsurance database entity. setDetailsFromDBObject and assignDetailsToDBObject move the
 * same eight fields in opposite directions. toMap flattens the record into a single key-value map,
 * adding any custom fields stored as a JSON array string.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.data.db.HealthInsurance;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthInsuranceData extends BaseDMData<HealthInsurance> {

    private String caseID;
    private String providerName;
    private String policyNumber;
    private String groupNumber;
    private String startDate;
    private String participantsCovered;
    /**
     * JSON array text of objects with "fieldID" and "value"; null or empty means there are no
     * custom fields.
     */
    private String healthCustomData;
    private int order;

    @Override
    public void setDetailsFromDBObject(final HealthInsurance healthInsurance) {
        this.caseID = healthInsurance.getCaseID();
        this.order = healthInsurance.getOrder();
        this.providerName = healthInsurance.getProviderName();
        this.groupNumber = healthInsurance.getGroupNumber();
        this.policyNumber = healthInsurance.getPolicyNumber();
        this.startDate = healthInsurance.getStartDate();
        this.participantsCovered = healthInsurance.getParticipantsCovered();
        this.healthCustomData = healthInsurance.getHealthInsuranceCustomData();
    }

    @Override
    public void assignDetailsToDBObject(final HealthInsurance healthInsurance) {
        healthInsurance.setCaseID(this.caseID);
        healthInsurance.setOrder(this.order);
        healthInsurance.setProviderName(this.providerName);
        healthInsurance.setGroupNumber(this.groupNumber);
        healthInsurance.setPolicyNumber(this.policyNumber);
        healthInsurance.setStartDate(this.startDate);
        healthInsurance.setParticipantsCovered(this.participantsCovered);
        healthInsurance.setHealthInsuranceCustomData(this.healthCustomData);
    }

    public int getOrder() {
        return this.order;
    }

    public String getCaseID() {
        return this.caseID;
    }

    public String getProviderName() {
        return this.providerName;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getParticipantsCovered() {
        return this.participantsCovered;
    }

    public String getCustomData() {
        return healthCustomData;
    }

    public void setCustomData(final String customData) {
        this.healthCustomData = customData;
    }

    public void setCaseID(final String caseID) {
        this.caseID = caseID;
    }

    public void setOrder(final int order) {
        this.order = order;
    }

    /**
     * Fixed keys are written first, then each custom entry's fieldID becomes a key. A custom field
     * with the same name as a fixed one, such as "providerName", therefore replaces the fixed
     * value. Null fields are stored as null values.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> healthInsuranceMap = new HashMap<>();
        healthInsuranceMap.put("providerName", this.providerName);
        healthInsuranceMap.put("policyNumber", this.policyNumber);
        healthInsuranceMap.put("groupNumber", this.groupNumber);
        healthInsuranceMap.put("startDate", this.startDate);
        healthInsuranceMap.put("participantsCovered", this.participantsCovered);

        if (!StringUtil.isNullOrEmpty(this.healthCustomData)) {
            try {
                // A malformed array, a non-object entry, or a missing "fieldID" or "value" raises
                // a RuntimeException, so the caller never gets a partial map. Example:
                // [{"fieldID":"employer","value":"X"}] adds the key "employer" with the value "X".
                JSONArray customData = new JSONArray(this.healthCustomData);
                for (int index = 0; index < customData.length(); index++) {
                    JSONObject attribute = customData.getJSONObject(index);
                    healthInsuranceMap.put(attribute.getString("fieldID"),
                            attribute.getString("value"));
                }
            } catch (JSONException e) {
                throw new RuntimeException("Failed to parse custom data", e);
            }
        }

        return healthInsuranceMap;
    }
}
