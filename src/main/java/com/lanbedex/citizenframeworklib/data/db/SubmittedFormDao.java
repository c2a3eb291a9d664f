/*
 * Gives SubmittedForm rows a single shared DAO, set up by init and read through getInstance, which
 * is null until init runs. The queries filter on the submittedID and type columns named by
 * SubmittedForm's constants.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class SubmittedFormDao extends BaseDMDao<SubmittedForm> {


    private static SubmittedFormDao instance;


    public static SubmittedFormDao getInstance() {
        return instance;
    }

    public static void init(Dao<SubmittedForm, Long> ormLiteDao) throws SQLException {
        instance = new SubmittedFormDao(ormLiteDao);
    }

    SubmittedFormDao(Dao<SubmittedForm, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    public List<SubmittedForm> readAll() throws SQLException{
        return getORMLiteDao().queryForAll();
    }

    /**
     * Passes every row whose submittedID equals sorID to the base readAtMostOneCheck, together
     * with a text such as "submittedID = ABC" that describes the query.
     */
    public SubmittedForm readAtMostOneBySORID(String sorID)  throws SQLException {
        List<SubmittedForm> result = getORMLiteDao().queryForEq(SubmittedForm.COLUMN_NAME_SUBMITTED_ID, sorID);
        return readAtMostOneCheck(result, SubmittedForm.COLUMN_NAME_SUBMITTED_ID + " = " + sorID);
    }

    /**
     * Rows with a null type are included too. For example, listAllForType("FORM") returns the FORM
     * rows plus the untyped rows.
     */
    public List<SubmittedForm> listAllForType(String type) throws SQLException {
        return getORMLiteDao().queryBuilder().where().eq(SubmittedForm.COLUMN_NAME_TYPE, type).or().isNull(SubmittedForm.COLUMN_NAME_TYPE).query();
    }


    /**
     * Deletes only rows whose type equals the argument, so untyped rows survive, even though
     * listAllForType returns them.
     */
    public void deleteForType(String type) throws SQLException{
        DeleteBuilder<SubmittedForm, Long> deleteBuilder  = getORMLiteDao().deleteBuilder();
        Where<SubmittedForm, Long> where = deleteBuilder.where();
        where.eq(SubmittedForm.COLUMN_NAME_TYPE, type);
        deleteBuilder.delete();
    }
}
