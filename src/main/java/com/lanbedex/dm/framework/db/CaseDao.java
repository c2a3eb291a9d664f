/*
 * Keeps one shared DAO for Case rows, built around the ORMLite Dao that init receives. getInstance
 * returns null until init has run. Lookups by sorCaseID pass every matching row to the base class
 * checks, together with a text naming the criterion. The injected sharedPreferences field is set
 * by CaseDao_MembersInjector, not by init.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

public final class CaseDao extends BaseDMDao<Case> {
    private static CaseDao instance;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    public static CaseDao getInstance() {
        return instance;
    }

    /**
     * Each call replaces the shared instance, so references taken earlier keep the previous Dao.
     */
    public static void init(final Dao<Case, Long> ormLiteDao) throws SQLException {
        instance = new CaseDao(ormLiteDao);
    }

    private CaseDao(final Dao<Case, Long> ormLiteDao) throws SQLException {

        super(ormLiteDao);
    }

    public Case readExactlyOneBySORCaseID(String sorCaseID) throws SQLException {

        Dao<Case, Long> dao = getORMLiteDao();
        // queryForEq can return any number of rows; deciding whether that count is acceptable is
        // left to the base class check.
        List<Case> cases = dao.queryForEq("sorCaseID", sorCaseID);
        return readExactlyOneCheck(cases, "sorCaseID = " + sorCaseID);
    }

    public Case readAtMostOneBySORCaseID(String sorCaseID) throws SQLException {

        Dao<Case, Long> dao = getORMLiteDao();
        List<Case> cases = dao.queryForEq("sorCaseID", sorCaseID);
        return readAtMostOneCheck(cases, "sorCaseID = " + sorCaseID);
    }

    @Override
    public List<Case> readAll() throws SQLException {
        // The two conditions are joined by OR, so a case with showInList false but downloaded true
        // is still returned.
        return getORMLiteDao()  //
                .queryBuilder()  //
                .where() //
                .eq("showInList", true) //
                .or()
                .eq("downloaded", true) //
                .query();
    }

    public List<Case> listDownloadedCases() throws SQLException {
        return getORMLiteDao().queryBuilder()//
                .orderBy("downloadDate", false) //
                .where().eq("downloaded", true) //
                .query();
    }

    public long countDownloadedCases() throws SQLException {
        // countOf runs a COUNT query in the database instead of loading the rows.
        return getORMLiteDao().queryBuilder().where().eq("downloaded", true).countOf();
    }
}
