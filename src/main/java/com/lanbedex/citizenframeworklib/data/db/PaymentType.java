/*
 * Maps a payment type row for ORMLite, linking it through a required foreign key to a FormType and
 * holding its menu and screen titles and a receipt flag. The linked FormType is loaded lazily:
 * getFormType refreshes it through the FormTypeDao singleton before returning it.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable
public class PaymentType {

    public static final String COLUMN_NAME_PAYMENT_TYPE_ID = "paymentTypeID";

    @DatabaseField(generatedId = true)
    private int internalID;

    /**
     * As a foreign field without auto-refresh, this field gets only the FormType's id from ORMLite
     * when the row is read; getFormType loads the rest.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private FormType formType;

    @DatabaseField
    private String paymentTypeID;

    @DatabaseField
    private String newPaymentMenuTitle;

    @DatabaseField
    private String newPaymentScreenTitle;

    @DatabaseField
    private boolean receiptAvailable;

    public int getInternalID() {
        return internalID;
    }

    public String getPaymentTypeID() {
        return paymentTypeID;
    }

    public void setPaymentTypeID(final String paymentTypeID) {
        this.paymentTypeID = paymentTypeID;
    }

    public String getNewPaymentMenuTitle() {
        return newPaymentMenuTitle;
    }

    public void setNewPaymentMenuTitle(final String newPaymentMenuTitle) {
        this.newPaymentMenuTitle = newPaymentMenuTitle;
    }

    public String getNewPaymentScreenTitle() {
        return newPaymentScreenTitle;
    }

    public void setNewPaymentScreenTitle(final String newPaymentScreenTitle) {
        this.newPaymentScreenTitle = newPaymentScreenTitle;
    }

    public boolean isReceiptAvailable() {
        return receiptAvailable;
    }

    public void setReceiptAvailable(boolean receiptAvailable) {
        this.receiptAvailable = receiptAvailable;
    }

    /**
     * Each call queries the database again, and FormTypeDao must already be initialised because
     * the call reaches it through getInstance.
     */
    public FormType getFormType() throws SQLException {
        FormTypeDao.getInstance().refresh(formType);
        return formType;
    }

    public void setFormType(final FormType formType) {
        this.formType = formType;
    }
}
