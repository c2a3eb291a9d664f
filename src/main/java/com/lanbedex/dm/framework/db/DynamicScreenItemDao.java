/*
 * Runs the ORMLite queries for dynamic screen items: listing items by screen and relatable,
 * reading one item by its server ID, and swapping a screen's stored items for a new set. The
 * single instance is null until init is called with the ORMLite DAO.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class DynamicScreenItemDao extends BaseDMDao<DynamicScreenItem> {
    private static DynamicScreenItemDao instance;

    public static DynamicScreenItemDao getInstance() {
        return instance;
    }

    public static void init(final Dao<DynamicScreenItem, Long> ormLiteDao) throws SQLException {
        instance = new DynamicScreenItemDao(ormLiteDao);
    }

    DynamicScreenItemDao(final Dao<DynamicScreenItem, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    /**
     * Matches the relatable's local ID in column relatedID and its type in relatedSORID, and skips
     * rows whose recordStatus is deleted.
     */
    public List<DynamicScreenItem> listByScreenID(final String screenID, final long relatableID, final DynamicScreenItemRelatable.RELATABLE_TYPE relatableType) throws SQLException {
        return getORMLiteDao().queryBuilder().where().eq("screenID", screenID)
                .and()
                    .eq("relatedID", relatableID)
                    .and()
                    .eq("relatedSORID", relatableType)
                .and()
                .ne("recordStatus", "deleted")
                .query();
    }

    /**
     * Works like the other overload but matches the relatable's server ID in sorRelatedID instead
     * of its local ID.
     */
    public List<DynamicScreenItem> listByScreenID(final String screenID, final DynamicScreenItemRelatable.RELATABLE_TYPE relatableType, final String relatableSorId) throws SQLException {
        return getORMLiteDao().queryBuilder().where().eq("screenID", screenID)
                .and()
                    .eq("sorRelatedID", relatableSorId)
                    .and()
                    .eq("relatedSORID", relatableType)
                .and()
                .ne("recordStatus", "deleted")
                .query();
    }

    /**
     * There is no recordStatus filter here, so a logically deleted item is still returned.
     */
    public DynamicScreenItem readAtMostOneBySORID(final String sorId) throws SQLException {
        List<DynamicScreenItem> results = getORMLiteDao().queryForEq("dynamicScreenDataID", sorId);

        return readAtMostOneCheck(results, "dynamicScreenDataID = " + sorId);
    }

    public List<DynamicScreenItem> listForRelatable(final DynamicScreenItemRelatable relatable) throws SQLException {
        return getORMLiteDao().queryBuilder().where().eq("relatedID", relatable.getInternalID())
                .and()
                    .eq("relatedSORID", relatable.getDynamicScreenItemRelatableType())
                .and()
                .ne("recordStatus", "deleted")
                .query();
    }

    /**
     * Matching rows are removed outright rather than marked deleted, including rows already
     * marked, and then each new item is inserted in list order. If an insert throws, this method
     * does not undo the delete or the earlier inserts.
     */
    public void replaceItemsForScreen(final String screenID, final DynamicScreenItemRelatable.RELATABLE_TYPE relatedSORID, final String relatableSorId, final List<DynamicScreenItem> items) throws SQLException {
        DeleteBuilder<DynamicScreenItem, Long> deleteBuilder = getORMLiteDao().deleteBuilder();
        deleteBuilder.where().eq("screenID", screenID).and().eq("sorRelatedID",  relatableSorId).and().eq("relatedSORID", relatedSORID);
        deleteBuilder.delete();

        for (DynamicScreenItem dynamicItem : items) {
            insert(dynamicItem);
        }
    }
}
