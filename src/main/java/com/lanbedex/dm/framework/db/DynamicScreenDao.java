/*
 * Reads DynamicScreen rows through one static instance set by init, either all at once or by
 * screen ID.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class DynamicScreenDao extends BaseDMDao<DynamicScreen> {

    private static DynamicScreenDao instance;

    public static DynamicScreenDao getInstance() {
        return instance;
    }

    public static void init(Dao<DynamicScreen, Long> ormLiteDao) throws SQLException {

        instance = new DynamicScreenDao(ormLiteDao);
    }

    /**
     * Package-private, unlike the private constructors of the other DAOs, so code in this package
     * can build instances besides the shared one.
     */
    DynamicScreenDao(Dao<DynamicScreen, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    public List<DynamicScreen> list() throws SQLException {

        return this.getORMLiteDao().queryForAll();
    }

    /**
     * Filters with DynamicData's screen ID constant, whose value matches this table's screenID
     * column.
     */
    public DynamicScreen readByScreenID(String screenID) throws SQLException {

        QueryBuilder<DynamicScreen, Long> builder = this.getORMLiteDao().queryBuilder();

        Where<DynamicScreen, Long> where = builder.where();
        where.eq(DynamicData.COLUMN_NAME_SCREEN_ID,screenID);

        List<DynamicScreen> dynamicScreenList = where.query();

        return readExactlyOneCheck(dynamicScreenList, screenID);
    }

    /**
     * Loads every matching row and counts them: true for one or more matches, duplicates included,
     * and false for none.
     */
    public boolean isDynamicScreenPresent(String screenID) throws SQLException{

        QueryBuilder<DynamicScreen, Long> builder = this.getORMLiteDao().queryBuilder();

        Where<DynamicScreen, Long> where = builder.where();
        where.eq(DynamicData.COLUMN_NAME_SCREEN_ID,screenID);

        List<DynamicScreen> dynamicScreenList = where.query();
        int checkCount = dynamicScreenList.size();
        return checkCount > 0;

    }
}
