/*
 * Holds one PaymentTypeDao, which only the package-level init can make because the constructor is
 * private. It returns every payment type, or the one whose paymentTypeID matches; getInstance
 * returns null until init runs.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * This class provides access to PaymentType entities from the DB
 */
public class PaymentTypeDao extends BaseDMDao<PaymentType> {

    private static PaymentTypeDao instance;

    public static PaymentTypeDao getInstance() {
        return instance;
    }

    static void init(final Dao<PaymentType, Long> ormLiteDao) throws SQLException {
        instance = new PaymentTypeDao(ormLiteDao);
    }

    private PaymentTypeDao(final Dao<PaymentType, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    public List<PaymentType> list() throws SQLException {
        return getORMLiteDao().queryForAll();
    }

    /**
     * Filters on the paymentTypeID column and hands the matches to readAtMostOneCheck, with a
     * description such as "paymentTypeID = 3" for an id of "3".
     */
    public PaymentType read(final String id) throws SQLException {
        final List<PaymentType> uniqueResults = getORMLiteDao().queryForEq(PaymentType.COLUMN_NAME_PAYMENT_TYPE_ID, id);
        return readAtMostOneCheck(uniqueResults, PaymentType.COLUMN_NAME_PAYMENT_TYPE_ID + " = " + id);
    }
}
