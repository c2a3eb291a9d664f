package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * DATA ACCESS OBJECT FOR THE SAVED CREDIT CARD
 */
public class SavedCreditCardDao extends BaseDMDao<SavedCreditCard> {

    /**
     * Null until init runs; getInstance returns null before that.
     */
    private static SavedCreditCardDao instance;

    public static SavedCreditCardDao getInstance() {
        return instance;
    }

    static void init(final Dao<SavedCreditCard, Long> ormLiteDao) throws SQLException {
        instance = new SavedCreditCardDao(ormLiteDao);
    }

    SavedCreditCardDao(final Dao<SavedCreditCard, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    /**
     * Returns a list of all saved credit cards.
     *
     * @return List of all saved Credit Cards.
     * @throws SQLException Raised when a database error occurred
     */
    public List<SavedCreditCard> list() throws SQLException {
        // Returns every row with no filter or ordering.
        return getORMLiteDao().queryForAll();
    }

    /**
     * Returns a single Credit Card with the card number provided.
     *
     * @param cardNumber Number of the Credit Card to find.
     *
     * @return The Saved Credit Card object with the card number provided.
     *
     * @throws SQLException Raised when a database error occurred
     */
    public SavedCreditCard readByCardNumber(final String cardNumber)
            throws SQLException {
        // Queries the column named "cardNumber" and expects at most one match. The message is
        // passed to readAtMostOneCheck.
        return readAtMostOneCheck(getORMLiteDao().queryForEq("cardNumber", cardNumber), "There can only be one card with a specific card number");
    }
}
