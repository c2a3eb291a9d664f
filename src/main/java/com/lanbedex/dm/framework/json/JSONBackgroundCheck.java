/*
 * Holds one background check from a server response and stores it locally. assignDetails copies
 * the raw type, result, date and failure reason onto a new BackgroundCheck for the given client.
 * It then resolves display labels for the result and type codes from the code lookup collection
 * and inserts the record through the supplied DAO.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.BackgroundCheck;
import com.lanbedex.dm.framework.db.BackgroundCheckDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;

import java.sql.SQLException;

/**
 * Background check.
 *
 */
class JSONBackgroundCheck {

    private String type;
    private String result;
    private String date;
    private String failureReason;

    /**
     * Code lookup category names; the raw type and result codes are looked up under these to get
     * their localised labels.
     */
    private static final String DM_BACKGROUND_CHECK_TYPE = "DMBackgroundCheckType";
    private static final String DM_BACKGROUND_CHECK_RESULT = "DMBackgroundCheckResult";

    void assignDetails(final Client client, final BackgroundCheckDao backgroundCheckDao) throws SQLException {

        BackgroundCheck backgroundCheck = new BackgroundCheck();
        backgroundCheck.setClient(client);

        backgroundCheck.setDate(this.date);
        backgroundCheck.setFailureReason(this.failureReason);
        backgroundCheck.setResult(this.result);

        // Each lookup runs inside Transaction.get. The anonymous Getter reads this object's result
        // and type fields at call time, so those fields must hold the server codes before this
        // method runs.
        backgroundCheck.setResultLocalised(Transaction.<String>get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                return CodeLookupCollection.getInstance().get(DM_BACKGROUND_CHECK_RESULT, result).getValue();
            }
        }));

        backgroundCheck.setType(this.type);

        backgroundCheck.setTypeLocalised(Transaction.<String>get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                return CodeLookupCollection.getInstance().get(DM_BACKGROUND_CHECK_TYPE, type).getValue();
            }
        }));

        // Each call inserts a new record; it never looks for an existing one to update.
        backgroundCheckDao.insert(backgroundCheck);
    }
}
