/*
 * Looks up the single DynamicTableData row for a given relatable type, local relatable ID and
 * screen, through a singleton that stays null until init runs.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class DynamicTableDataDao extends BaseDMDao<DynamicTableData> {
    private static DynamicTableDataDao instance;

    public static DynamicTableDataDao getInstance() {
        return instance;
    }

    public static void init(final Dao<DynamicTableData, Long> ormLiteDao) throws SQLException {
        instance = new DynamicTableDataDao(ormLiteDao);
    }

    DynamicTableDataDao(final Dao<DynamicTableData, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    /**
     * All three conditions must match, and the result list goes to readAtMostOneCheck with an
     * empty description. No deleted status is filtered, because DynamicTableData does not extend
     * LogicallyDeletable.
     */
    public DynamicTableData readAtMostOneByRelatable(final String relatedType, final long relatableID, final String screenID) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao()
                .queryBuilder()
                .where().eq("relatedID", relatableID)
                .and()
                    .eq("relatedSORID", relatedType)
                .and()
                    .eq("screenID", screenID)
                .query(), "");
    }
}
