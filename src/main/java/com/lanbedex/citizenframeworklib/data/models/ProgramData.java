/*
 * Represents one program attached to an application or case, with values copied to and from a
 * Program database row. setDetailsFromDBObject keeps the raw type and status codes and also
 * resolves them into display values through CodeLookupCollection. assignDetailsToDBObject writes
 * the raw codes back, so the display values never reach the row. toMap builds a flat key-to-value
 * map of the raw codes, case-only details and custom fields.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.data.db.Program;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramData extends BaseDMData<Program> {

    /**
     * Compared case-sensitively with the row's related type to choose the status code table, and
     * matched only in this lowercase form.
     */
    public static final String RELATED_TYPE_APPLICATION = "application";
    /**
     * Compared case-sensitively in toMap to decide whether reference and statusFurtherInfo are
     * included.
     */
    public static final String RELATED_TYPE_CASE = "CASE";

    private String programID;
    private String type;
    private String status;
    /**
     * The unresolved codes from the row. type and status hold the looked-up display values, which
     * may stay null.
     */
    private String rawType;
    private String rawStatus;
    private boolean canWithdrawApplication;
    private String withdrawAlert;
    private String customData;
    private String relatedID;
    private String relatedType;
    private int order;
    private String listCustomBodyText;
    private String reference;
    private String statusFurtherInfo;

    @Override
    public void assignDetailsToDBObject(Program destination) {
        destination.setProgramID(programID);
        destination.setType(rawType);
        destination.setStatus(rawStatus);
        destination.setCanWithdrawApplication(canWithdrawApplication);
        destination.setWithdrawAlert(withdrawAlert);
        destination.setCustomData(customData);
        destination.setRelatedID(relatedID);
        destination.setRelatedType(relatedType);
        destination.setListCustomBodyText(listCustomBodyText);
        destination.setReference(reference);
        destination.setStatusFurtherInfo(statusFurtherInfo);
        // The display fields type and status are not written; only the raw codes are.
        destination.setOrder(order);
    }

    @Override
    public void setDetailsFromDBObject(Program source) {

        CodeLookupCollection codeLookups = CodeLookupCollection.getInstance();

        programID = source.getProgramID();

        rawType = source.getType();

        // A null or empty code skips the lookup, so type keeps its previous value, which is null
        // on a new instance.
        if (!StringUtil.isNullOrEmpty(rawType)) {

            CodeLookupEntry entry = codeLookups.get(
                "DMApplicationProgramType", rawType, true);

            // An unknown code also leaves type unchanged.
            if (entry != null) {
                type = entry.getValue();
            }

        }

        rawStatus = source.getStatus();

        if (!StringUtil.isNullOrEmpty(rawStatus)) {

            // Status codes are resolved against "DMApplicationStatus" only when the related type
            // equals "application"; every other value, including null, uses "DMCaseStatus".
            String codeName = RELATED_TYPE_APPLICATION.equals(source.getRelatedType()) ? "DMApplicationStatus"
                    : "DMCaseStatus";

            CodeLookupEntry entry = codeLookups.get(codeName, rawStatus, true);

            if (entry != null) {
                status = entry.getValue();
            }

        }

        canWithdrawApplication = source.isCanWithdrawApplication();
        withdrawAlert = source.getWithdrawAlert();
        customData = source.getCustomData();
        relatedID = source.getRelatedID();
        relatedType = source.getRelatedType();
        listCustomBodyText = source.getListCustomBodyText();
        reference = source.getReference();
        statusFurtherInfo = source.getStatusFurtherInfo();
        order = source.getOrder();
    }

    public String getProgramID() {
        return programID;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public boolean isCanWithdrawApplication() {
        return canWithdrawApplication;
    }

    public String getWithdrawAlert() {
        return withdrawAlert;
    }

    public String getCustomData() {
        return customData;
    }

    public String getRelatedID() {
        return relatedID;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }

    public int getOrder() { return order; }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public String getReference() {
        return reference;
    }

    public String getStatusFurtherInfo() {
        return statusFurtherInfo;
    }

    /**
     * Uses the raw codes rather than the display values. Custom fields are added last, so a custom
     * fieldID such as "status" replaces the earlier entry.
     */
    public HashMap<String, String> toMap() {

        HashMap<String, String> result = new HashMap<>();

        result.put("programType", rawType);
        result.put("status", rawStatus);

        // Included only when relatedType equals "CASE".
        if (RELATED_TYPE_CASE.equals(relatedType)) {
            result.put("reference", reference);
            result.put("statusFurtherInfo", statusFurtherInfo);
        }

        if (!StringUtil.isNullOrEmpty(customData)) {

            try {
                JSONArray jsonCustomData = new JSONArray(customData);
                // customData is expected as a JSON array such as [{"fieldID":"x","value":"1"}],
                // which adds x mapped to "1".
                for (int i = 0; i < jsonCustomData.length(); i++) {
                    JSONObject customField = jsonCustomData.getJSONObject(i);
                    result.put(customField.getString("fieldID"), customField.getString("value"));
                }
            } catch (JSONException e) {
                // Malformed text, or an element without fieldID or value, is rethrown unchecked,
                // so callers get no partial map.
                throw new RuntimeException("Failed to parse custom data", e);
            }

        }

        return result;

    }

}
