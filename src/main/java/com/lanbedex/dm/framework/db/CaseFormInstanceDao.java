/*
 * Keeps one shared DAO for CaseFormInstance rows; getInstance returns null until init has run. It
 * lists forms by parent or by user and type, looks one up by its SOR id, deletes the non-editable
 * forms of a type, and checks whether any editable form exists. The list queries leave out rows
 * whose recordStatus is "deleted", but deleteCompleteForms removes rows from the table.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

public final class CaseFormInstanceDao extends BaseDMDao<CaseFormInstance> {

    private static CaseFormInstanceDao instance;

    private CaseFormInstanceDao(final Dao<CaseFormInstance, Long> ormLiteDao) throws SQLException {

        super(ormLiteDao);
    }

    public static CaseFormInstanceDao getInstance() {
        return instance;
    }

    public static void init(final Dao<CaseFormInstance, Long> ormLiteDao) throws SQLException {
        instance = new CaseFormInstanceDao(ormLiteDao);
    }

    /**
     * Newest first, skipping rows whose recordStatus is "deleted". It matches on the parent id and
     * parentType, since ids of parents of different types can coincide.
     */
    public List<CaseFormInstance> listAllByFormRelatable(FormRelatable formRelatable) throws SQLException {

        List<CaseFormInstance> result = getORMLiteDao()  //
                .queryBuilder() //
                .orderBy(CaseFormInstance.COLUMN_NAME_CREATED_DATE_TIME, false) //
                .where()
                .eq(CaseFormInstance.COLUMN_NAME_PARENT_INTERNAL_ID, formRelatable.getInternalID())  //
                .and().eq(CaseFormInstance.COLUMN_NAME_PARENT_TYPE, new SelectArg(formRelatable.getFormRelatableType())) //
                .and().ne("recordStatus", "deleted") //
                .query();

        return result;
    }

    public CaseFormInstance readAtMostOneBySORID(String sorID) throws SQLException {

        Dao<CaseFormInstance, Long> dao = getORMLiteDao();
        List<CaseFormInstance> cases = dao  //
                .queryForEq(CaseFormInstance.COLUMN_NAME_SOR_CASE_FORM_INSTANCE_ID, sorID);
        // At most one form should carry a given SOR id; the base class check receives all matches
        // along with the criterion text.
        return readAtMostOneCheck(cases, CaseFormInstance.COLUMN_NAME_SOR_CASE_FORM_INSTANCE_ID + " = " + sorID);
    }

    public List<CaseFormInstance> listAllForUser(String username, String type) throws SQLException {

        // ORMLite joins these clauses left to right, giving ((username = ? AND type = ?) OR type
        // IS NULL) AND recordStatus <> 'deleted', so a row of another user whose type is null is
        // also returned.
        List<CaseFormInstance> result = getORMLiteDao()  //
                .queryBuilder() //
                .orderBy(CaseFormInstance.COLUMN_NAME_CREATED_DATE_TIME, false) //
                .where()
                    .eq(CaseFormInstance.COLUMN_NAME_USERNAME, username) //
                    .and().eq(CaseFormInstance.COLUMN_NAME_TYPE, type)  //
                    .or().isNull(CaseFormInstance.COLUMN_NAME_TYPE)  //
                    .and().ne("recordStatus", "deleted") //
                .query();

        return result;
    }

    public void deleteCompleteForms(String type) throws SQLException {
        Dao<CaseFormInstance, Long> dao = getORMLiteDao();
        DeleteBuilder<CaseFormInstance, Long> deleteBuilder = dao.deleteBuilder();
        // Only rows with editable false and the given type match, and they are removed from the
        // table rather than marked as deleted.
        deleteBuilder.where().eq(CaseFormInstance.COLUMN_NAME_EDITABLE, false).and().eq(CaseFormInstance.COLUMN_NAME_TYPE, type);
        deleteBuilder.delete();
    }

    public boolean hasInProgressForms() throws SQLException {
        Dao<CaseFormInstance, Long> dao = getORMLiteDao();
        QueryBuilder<CaseFormInstance, Long> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq(CaseFormInstance.COLUMN_NAME_EDITABLE, true);
        // The count covers every user and type, so a single editable row anywhere makes the result
        // true.
        long count = queryBuilder.countOf();
        return count > 0;
    }

}
