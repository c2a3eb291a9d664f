/*
 * Holds one payment read from the server or from the Payment database row, and copies fields both
 * ways through setDetailsFromDBObject and assignDetailsToDBObject. Coded fields such as case type,
 * status and method become display text through code-table lookups. toMap flattens the payment,
 * custom data entries included, into a string map keyed by the JSON field names.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.data.db.Payment;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentData extends BaseDMData<Payment> {
    private String paymentID;
    private float amount;

    private String payor;

    /**
     * Gson accepts either "paidTo" or "payee" on input and writes "paidTo" on output.
     */
    @SerializedName(alternate = "payee", value = "paidTo")
    private String paidTo;

    private String effectiveDate;
    /**
     * Gson reads this from "dateTime" or "paymentDate"; getPaymentDate returns it, and the row
     * stores it as its payment date.
     */
    @SerializedName(alternate = "paymentDate", value = "dateTime")
    private String dateTime;
    private String caseType;
    private String currencySymbol;
    private String status;

    private String method;
    private boolean upcomingPaymentInd;

    /**
     * JSON text that toMap expects to be an array of objects, each with a fieldID and a value.
     */
    private String customPaymentData;

    /**
     * A new instance starts with an empty string here rather than null; setDetailsFromDBObject
     * replaces it with the row's value.
     */
    private String caseID = "";

    private String caseReference;
    private String otherPartyName;
    private String caseRole;

    /**
     * Set only from the row's internal payment ID and exposed through getInternalID.
     */
    private long internalID;

    private int order;

    private String paymentTypeID;

    private String listCustomBodyText;

    public String getPaymentID() {
        return paymentID;
    }

    public void setPaymentID(String paymentID) {
        this.paymentID = paymentID;
    }

    public float getAmount() {
        return amount;
    }

    public String getPaymentDate() {
        return dateTime;
    }

    public String getCaseType() {
        return caseType;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getStatus() {
        return status;
    }

    public String getPaidTo() {
        return paidTo;
    }

    public String getMethod() {
        return method;
    }

    public boolean isUpcomingPaymentInd() {
        return upcomingPaymentInd;
    }

    @Override
    public void setDetailsFromDBObject(Payment dbObject) {
        // The row names differ in places: status pairs with payment status, dateTime with payment
        // date, and upcomingPaymentInd with upcoming payment; assignDetailsToDBObject must keep
        // the same pairs.
        this.paymentID = dbObject.getPaymentID();
        this.amount = dbObject.getAmount();
        this.dateTime = dbObject.getPaymentDate();
        this.caseType = dbObject.getCaseType();
        this.currencySymbol = dbObject.getCurrencySymbol();
        this.status = dbObject.getPaymentStatus();
        this.paidTo = dbObject.getPaidTo();
        this.method = dbObject.getMethod();
        this.upcomingPaymentInd = dbObject.isUpcomingPayment();
        this.customPaymentData = dbObject.getCustomData();
        this.payor = dbObject.getPayor();
        this.effectiveDate = dbObject.getEffectiveDate();
        this.order = dbObject.getOrder();
        this.caseID = dbObject.getCaseID();
        this.caseReference = dbObject.getCaseReference();
        this.otherPartyName = dbObject.getOtherPartyName();
        this.caseRole = dbObject.getCaseRole();
        this.paymentTypeID = dbObject.getPaymentTypeID();
        this.listCustomBodyText = dbObject.getListCustomBodyText();
        this.internalID = dbObject.getInternalPaymentID();
    }

    @Override
    public void assignDetailsToDBObject(Payment dbObject) {
        dbObject.setPaymentID(this.paymentID);
        dbObject.setAmount(this.amount);
        dbObject.setPaymentDate(this.dateTime);
        dbObject.setCaseType(this.caseType);
        dbObject.setCurrencySymbol(this.currencySymbol);
        dbObject.setPaymentStatus(this.status);
        dbObject.setPaidTo(this.paidTo);
        dbObject.setMethod(this.method);
        dbObject.setUpcomingPayment(this.upcomingPaymentInd);
        dbObject.setCustomData(this.customPaymentData);
        dbObject.setPayor(this.payor);
        dbObject.setEffectiveDate(this.effectiveDate);
        dbObject.setOrder(this.order);
        dbObject.setCaseID(this.caseID);
        dbObject.setCaseReference(this.caseReference);
        dbObject.setOtherPartyName(this.otherPartyName);
        dbObject.setCaseRole(this.caseRole);
        dbObject.setPaymentTypeID(this.paymentTypeID);
        dbObject.setListCustomBodyText(this.listCustomBodyText);
    }

    public String getCaseTypeLocalizedString() {
        // Each localized getter passes its own table to the inherited lookup: DMCaseType,
        // DMPaymentStatus or DMPaymentMethod.
        return this.getCodeLookupLocalizedString("DMCaseType", this.caseType);
    }

    public String getPaymentStatusLocalizedString() {
        return this.getCodeLookupLocalizedString("DMPaymentStatus", this.status);
    }

    public String getPaymentMethodLocalizedString() {
        return this.getCodeLookupLocalizedString("DMPaymentMethod", this.method);
    }

    public String getCustomPaymentData() {
        return customPaymentData;
    }

    public void setCustomPaymentData(String customPaymentData) {
        this.customPaymentData = customPaymentData;
    }

    public String getPayor() {
        return payor;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public int getOrder() {
        return order;
    }

    public String getCaseID() {
        return this.caseID;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public void setOrder(int order){
        this.order = order;
    }

    public void setPaymentCustomData(String customPaymentData) {
        this.customPaymentData = customPaymentData;
    }

    public long getInternalID(){
        return this.internalID;
    }

    /**
     * Creates a map of the payment data, with the camelCase naming identical to the JSON response
     * @return Map of payment data
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> retVal = new HashMap<>();

        // The paid-to value goes under both "payee" and "paidTo", so readers that use either JSON
        // name find it.
        retVal.put("payor", payor);
        retVal.put("payee", paidTo);
        retVal.put("paidTo", paidTo);
        // The text comes from String.valueOf on a float, so 12.5f gives "12.5" and 10f gives
        // "10.0".
        retVal.put("amount", String.valueOf(amount));
        retVal.put("effectiveDate", effectiveDate);
        retVal.put("paymentDate", dateTime);
        retVal.put("status", status);
        retVal.put("method", method);
        retVal.put("caseReference", caseReference);
        retVal.put("caseType", caseType);

        // Custom entries are added after the fixed keys, so an entry with fieldID "status"
        // replaces the status value; text that is not a JSON array, or an entry missing fieldID or
        // value, ends in a RuntimeException.
        if(!StringUtil.isNullOrEmpty(customPaymentData)){
            try {
                JSONArray customData = new JSONArray(customPaymentData);
                for(int i=0; i<customData.length(); i++){
                    JSONObject dataEntry = customData.getJSONObject(i);
                    retVal.put(dataEntry.getString("fieldID"), dataEntry.getString("value"));
                }
            } catch (JSONException e) {
                throw new RuntimeException("Failed to parse custom data", e);
            }
        }

        return retVal;
    }

    public String getCaseRole() {
        return caseRole;
    }

    public String getOtherPartyName() {
        return otherPartyName;
    }

    public String getPaymentTypeID() {
        return paymentTypeID;
    }

    public String getCaseReference() {
        return caseReference;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when this paymentID is non-null and matches the other's; with a null
        // paymentID the result is false for any argument.
        if(obj instanceof PaymentData && this.paymentID!=null && this.paymentID.equals(((PaymentData)obj).paymentID)) return true;
        return false;
    }
}
