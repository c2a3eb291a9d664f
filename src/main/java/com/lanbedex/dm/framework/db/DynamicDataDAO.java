/*
 * Reads and writes DynamicData rows through one static instance set up by init. Rows are matched
 * by internal parent ID and type, by field ID, or by screen ID plus server-side parent ID and
 * type. replaceItemsForScreen keeps one screen's data current by deleting the matching rows and
 * then inserting the new list.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provides database access to the {@link DynamicData} Table
 */
public final class DynamicDataDAO extends BaseDMDao<DynamicData> {

    private static DynamicDataDAO instance;

    public static DynamicDataDAO getInstance() {
        return instance;
    }

    public static void init(Dao<DynamicData, Long> ormLiteDao) throws SQLException {

        instance = new DynamicDataDAO(ormLiteDao);
    }

    private DynamicDataDAO(Dao<DynamicData, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }


    /**
     * Queries by field ID only, then filters in memory on type and internal parent ID. For
     * example, rows for one field with (A, 5), (B, 5) and (A, 7) give one match for type A and ID
     * 5. A null relatableType throws NullPointerException; rows with a null type never match.
     */
    public DynamicData readAtMostOne(final String fieldID, final DynamicDataRelatable.RelatableType relatableType, final long relatableID) throws SQLException {

        final List<DynamicData>  dynamicDataForFieldID = getDynamicDataForFieldID(fieldID);

        List<DynamicData> forReadCheck = new ArrayList<DynamicData>();

        for( DynamicData d: dynamicDataForFieldID) {

            if(relatableType.equals(d.getRelatableType()) && d.getRelatedID() == relatableID) {

                forReadCheck.add(d);
            }
        }

        return readAtMostOneCheck(forReadCheck, "We should only have one custom data for each field ID.");
        }


        private List<DynamicData> getDynamicDataForFieldID(String fieldID) throws SQLException {

        return getORMLiteDao().queryForEq(DynamicData.COLUMN_NAME_FIELD_ID, fieldID);
    }


    public List<DynamicData> listByRelatable(DynamicDataRelatable relatable) throws SQLException {

        final QueryBuilder<DynamicData, Long> queryBuilder = getORMLiteDao().queryBuilder();

        final Where<DynamicData, Long> where = queryBuilder.where();

        where.eq(DynamicData.COLUMN_NAME_RELATED_ID, relatable.getInternalID()).and().eq(DynamicData.COLUMN_NAME_RELATED_TYPE, relatable.getDynamicDataRelatableType());

        return queryBuilder.query();
    }


    /**
     * Deletes every row of the given type, for all parents at once.
     */
    public void deleteForRelatable(DynamicDataRelatable.RelatableType relatableType) throws SQLException {

        DeleteBuilder deleteBuilder = getORMLiteDao().deleteBuilder();

        deleteBuilder.where().eq(DynamicData.COLUMN_NAME_RELATED_TYPE, relatableType);

        deleteBuilder.delete();

    }

    /**
     * Matches on the server-side parent ID, not the internal relatedID, so rows need sorRelatedID
     * set to be found here.
     */
    public List<DynamicData> listByScreenID(String screenID, String sorRelatableID, DynamicDataRelatable.RelatableType relatableType) throws SQLException {

        final QueryBuilder<DynamicData, Long> queryBuilder = getORMLiteDao().queryBuilder();
        final Where<DynamicData, Long> where = queryBuilder.where();

        where.eq(DynamicData.COLUMN_NAME_SOR_RELATED_ID, sorRelatableID).and().eq(DynamicData.COLUMN_NAME_RELATED_TYPE, relatableType).and().eq(DynamicData.COLUMN_NAME_SCREEN_ID, screenID);

        return queryBuilder.query();
    }

    /**
     * When responding to a screen we first delete the screen's dynamic data for the relatable and then insert the screen data.
     */
    public void replaceItemsForScreen(final String screenID, final DynamicDataRelatable.RelatableType relatedType, final String relatedID, List<DynamicData>  dynamicDataItems) throws SQLException {

        DeleteBuilder<DynamicData, Long> deleteBuilder = getORMLiteDao().deleteBuilder();

        deleteBuilder.where().eq(DynamicData.COLUMN_NAME_SCREEN_ID, screenID).and().eq(DynamicData.COLUMN_NAME_SOR_RELATED_ID, relatedID).and().eq(DynamicData.COLUMN_NAME_RELATED_TYPE, relatedType);

        deleteBuilder.delete();


        // Items are inserted as given; screenID, sorRelatedID and type are not set on them here,
        // so the caller must set them to match or the next replace and listByScreenID will miss
        // them.
        for(DynamicData d: dynamicDataItems) {

            insert(d);
        }
    }
}
