/*
 * Singleton data access for Storyboard rows, built by init from an ORMLite DAO and read through
 * getInstance, which returns null until init runs. Lookups by owner select only rows whose
 * recordStatus is "active" and that match both the owner's internal ID and its relatable type.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.StoryboardRelatable;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public final class StoryboardDao extends BaseDMDao<Storyboard> {
    private static StoryboardDao instance;

    private StoryboardDao(Dao<Storyboard, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    public static StoryboardDao getInstance() {
        return instance;
    }

    public static void init(Dao<Storyboard, Long> ormLiteDao) throws SQLException {
        instance = new StoryboardDao(ormLiteDao);
    }

    public Storyboard readBySORID(String wordsAndPicturesID) throws SQLException {
        // Passes every row with that sorID to the base class's readAtMostOneCheck, with a
        // description naming the searched value.
        return readAtMostOneCheck(getORMLiteDao().queryForEq("sorID", wordsAndPicturesID), "sorID = " + wordsAndPicturesID);
    }

    public List<Storyboard> listByRelatable(StoryboardRelatable relatable) throws SQLException {
        // Matching on type as well as ID keeps apart owners of different types that report the
        // same internal ID.
        return getORMLiteDao().queryBuilder().where().eq("relatedID", relatable.getInternalID()).
                and().eq("relatedType", relatable.getStoryboardRelatableType()).
                and().eq("recordStatus", "active").
                query();
    }

    public Storyboard readByRelatable(StoryboardRelatable relatable) throws SQLException {
        return readAtMostOneCheck(listByRelatable(relatable), "relatedID = " + relatable.getInternalID());
    }

    /**
     * Marks the storyboard deleted, in its own transaction.
     */
    public void deleteStoryboard(final Storyboard storyboard) {
        // Because this uses Transaction.run, a failing delete is logged and rethrown as
        // TransactionWorkException, not as SQLException.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                delete(storyboard);
            }
        });
    }
}
