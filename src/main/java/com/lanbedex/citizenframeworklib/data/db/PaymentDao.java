/*
 * Keeps one PaymentDao in a static field set by init and builds payment lookups on an ORMLite Dao.
 * It can read every payment, fetch at most one by paymentID alone or with caseID, and update the
 * stored payment that has a given paymentID. Every lookup builds its WHERE clause from the column
 * constants on Payment.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * This class provides access to Payment entities from the DB
 */
public class PaymentDao extends BaseDMDao<Payment> {

    private static PaymentDao instance;

    public static PaymentDao getInstance() {
        return instance;
    }

    public static void init(final Dao<Payment, Long> ormLiteDao) throws SQLException {
        instance = new PaymentDao(ormLiteDao);
    }

    PaymentDao(final Dao<Payment, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    @Override
    public List<Payment> readAll() throws SQLException {
        return getORMLiteDao().queryForAll();
    }

    /**
     * If the payment data object has already been persisted, set the internal ID on it before updating
     */
    public void updateBySORID(final Payment dbMessage) throws SQLException {
        // Finds the stored row by paymentID; readExactlyOneCheck receives a message naming that
        // field as one that should be unique.
        final QueryBuilder<Payment, Long> queryBuilder = getORMLiteDao().queryBuilder();
        queryBuilder.where().eq(Payment.COLUMN_NAME_PAYMENT_ID, dbMessage.getPaymentID());

        Payment existingPayment =
                readExactlyOneCheck(queryBuilder.query(), Payment.COLUMN_NAME_PAYMENT_ID
                        + " field should be unique");
        // An incoming Payment carries the default 0 for its generated ID, so the stored row's
        // value is copied over first, letting update address that row.
        dbMessage.setInternalPaymentID(existingPayment.getInternalPaymentID());

        update(dbMessage);
    }

    public Payment readAtMostOneByPaymentID(final String sorPaymentID) throws SQLException {
        final List<Payment> uniqueResults = getORMLiteDao().queryBuilder()
                .where().eq(Payment.COLUMN_NAME_PAYMENT_ID, sorPaymentID)
                .query();
        return readAtMostOneCheck(uniqueResults, Payment.COLUMN_NAME_PAYMENT_ID + " = " + sorPaymentID);
    }

    public Payment readAtMostOneByPaymentID(final String sorPaymentID, String caseID) throws SQLException {
        // Substitutes an empty string for a null caseID, so the query compares against "" and
        // matches rows whose caseID is empty, not rows where it is NULL.
        if (caseID == null)
            caseID = "";

        final List<Payment> uniqueResults = getORMLiteDao().queryBuilder()
                .where().eq(Payment.COLUMN_NAME_PAYMENT_ID, sorPaymentID).and()
                .eq(Payment.COLUMN_NAME_CASE_ID, caseID)
                .query();
        // The description passed on names only the paymentID, not the caseID.
        return readAtMostOneCheck(uniqueResults, Payment.COLUMN_NAME_PAYMENT_ID + " = " + sorPaymentID);
    }

}
