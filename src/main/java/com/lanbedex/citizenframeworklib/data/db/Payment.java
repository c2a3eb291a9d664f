/*
 * Describes one payment row for ORMLite: each annotated field becomes a column of the Payment
 * table, and callers fill and read it through the setters and getters. The row is keyed by a
 * generated int, while PaymentDao looks payments up by paymentID alone or together with caseID.
 * The COLUMN_NAME constants give those DAOs the column names to query by.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Payment {

    /**
     * The column name comes from a constant declared further down; this works in an annotation
     * because the constant is a compile-time constant.
     */
    @DatabaseField(columnName = COLUMN_NAME_SHOW_IN_USER_PAYMENTS)
    private boolean showInUserPayments;

    /**
     * Generated by the database on insert, so a Payment built in memory holds 0 here until it is
     * created or until PaymentDao copies the stored row's value in through setInternalPaymentID.
     */
    @DatabaseField(generatedId = true)
    private int internalPaymentID;

    /**
     * The record ID carried in from the source data; PaymentDao searches on this column, either
     * alone or with caseID.
     */
    @DatabaseField
    private String paymentID;

    @DatabaseField
    private String customData;

    /**
     * Stored under the column named by COLUMN_NAME_ORDER; as an int, it defaults to 0 when never
     * set.
     */
    @DatabaseField(columnName = COLUMN_NAME_ORDER)
    private int order;

    /**
     * Dates are kept as plain strings, so this class does no parsing or format check on them.
     */
    @DatabaseField
    private String paymentDate;

    @DatabaseField
    private String effectiveDate;

    /**
     * A primitive float can never be null, so canBeNull = false only shapes the column definition;
     * an unset amount is stored as 0.
     */
    @DatabaseField(canBeNull = false)
    private float amount;

    @DatabaseField
    private String paymentStatus;

    @DatabaseField
    private String method;

    @DatabaseField
    private String currencySymbol;

    @DatabaseField
    private String paidTo;

    @DatabaseField
    private String payor;

    /**
     * Persisted under its field name, which COLUMN_NAME_IS_UPCOMING repeats for queries.
     */
    @DatabaseField
    private boolean upcomingPayment;

    @DatabaseField
    private String caseType;

    /**
     * Searched together with paymentID by the two-argument lookup in PaymentDao, which first turns
     * a null case ID into an empty string.
     */
    @DatabaseField
    private String caseID;

    @DatabaseField
    private String paymentCustomData;

    @DatabaseField
    private String caseReference;

    @DatabaseField
    private String otherPartyName;

    @DatabaseField
    private String caseRole;

    @DatabaseField
    private String paymentTypeID;

    @DatabaseField
    private String listCustomBodyText;

    /**
     * These names equal the column names ORMLite derives from the field names, or sets through
     * columnName, so queries built from them hit the same columns; renaming a field without
     * updating its constant would break that match.
     */
    public static final String COLUMN_NAME_PAYMENT_DATE = "paymentDate";
    public static final String COLUMN_NAME_IS_UPCOMING = "upcomingPayment";
    public static final String COLUMN_NAME_ORDER = "order";
    public static final String COLUMN_NAME_CASE_ID = "caseID";
    public static final String COLUMN_NAME_PAYMENT_ID = "paymentID";
    public static final String COLUMN_NAME_SHOW_IN_USER_PAYMENTS = "showInUserPayments";

    /**
     * Lets PaymentDao point an incoming object at an existing row before updating it.
     */
    public void setInternalPaymentID(int internalPaymentID) {
        this.internalPaymentID = internalPaymentID;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(final float amount) {
        this.amount = amount;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(final String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(final String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(final String method) {
        this.method = method;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(final String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getPaidTo() {
        return paidTo;
    }

    public void setPaidTo(final String paidTo) {
        this.paidTo = paidTo;
    }

    public boolean isUpcomingPayment() {
        return upcomingPayment;
    }

    public void setUpcomingPayment(final boolean upcomingPayment) {
        this.upcomingPayment = upcomingPayment;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(final String caseType) {
        this.caseType = caseType;
    }

    public int getInternalPaymentID() {
        return internalPaymentID;
    }

    public String getPaymentID() {
        return paymentID;
    }

    public void setPaymentID(final String paymentID) {
        this.paymentID = paymentID;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(final String customData) {
        this.customData = customData;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(final String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getPayor() {
        return payor;
    }

    public void setPayor(final String payor) {
        this.payor = payor;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(final int order) {
        this.order = order;
    }

    public String getCaseID() {
        return caseID;
    }

    public void setCaseID(final String caseID) {
        this.caseID = caseID;
    }

    public String getPaymentCustomData() {
        return paymentCustomData;
    }

    public void setPaymentCustomData(final String paymentCustomData) {
        this.paymentCustomData = paymentCustomData;
    }

    public String getCaseReference() {
        return caseReference;
    }

    public void setCaseReference(final String caseReference) {
        this.caseReference = caseReference;
    }

    public String getOtherPartyName() {
        return otherPartyName;
    }

    public void setOtherPartyName(final String otherPartyName) {
        this.otherPartyName = otherPartyName;
    }

    public String getCaseRole() {
        return caseRole;
    }

    public void setCaseRole(final String caseRole) {
        this.caseRole = caseRole;
    }

    public String getPaymentTypeID() {
        return paymentTypeID;
    }

    public void setPaymentTypeID(final String paymentTypeID) {
        this.paymentTypeID = paymentTypeID;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void setListCustomBodyText(final String listCustomBodyText) {
        this.listCustomBodyText = listCustomBodyText;
    }

    public boolean isShowInUserPayments() {
        return showInUserPayments;
    }

    public void setShowInUserPayments(final boolean showInUserPayments) {
        this.showInUserPayments = showInUserPayments;
    }
}
