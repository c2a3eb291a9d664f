/*
 * Wraps ORMLite queries on the visit table behind a single shared instance. The date-based methods
 * share one time window on startDateTime. The list and count methods skip rows whose recordStatus
 * is deleted, while deleteForDate removes every row in the window whether marked deleted or not.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class VisitDao extends BaseDMDao<Visit> {
  private static VisitDao instance;

  /**
   * Returns null until init has been called with the ORMLite DAO.
   */
  public static VisitDao getInstance() {
    return instance;
  }

  static void init(final Dao<Visit, Long> ormLiteDao) throws SQLException {
    instance = new VisitDao(ormLiteDao);
  }

  private VisitDao(final Dao<Visit, Long> ormLiteDao) throws SQLException {
    super(ormLiteDao);
  }

  public List<Visit> listForDate(final Date date) throws SQLException {
    QueryBuilder<Visit, Long> queryBuilder = getORMLiteDao().queryBuilder();
    Where<Visit, Long> where = queryBuilder.where();
    addWhereClauseForDay(where, date);
    where.and().ne("recordStatus", "deleted");
    queryBuilder.orderBy(Visit.COLUMN_NAME_START_DATE_TIME, true);
    return queryBuilder.query();
  }

  /**
   * Rows are removed physically rather than marked deleted through recordStatus.
   */
  public void deleteForDate(final Date date) throws SQLException {
    DeleteBuilder<Visit, Long> deleteBuilder = getORMLiteDao().deleteBuilder();
    Where<Visit, Long> where = deleteBuilder.where();
    addWhereClauseForDay(where, date);
    deleteBuilder.delete();
  }

  /**
   * Adds a half-open range from date, inclusive, to DateUtil.addDay(date, true), exclusive, so a
   * visit starting exactly at the end bound falls outside. The window starts at date exactly as
   * given, so pass the start of a day to cover that whole day.
   */
  private static void addWhereClauseForDay(final Where<Visit, Long> where, final Date date)
      throws SQLException {
    final Date endDate = DateUtil.addDay(date, true);
    where
        .ge(Visit.COLUMN_NAME_START_DATE_TIME, date)
        .and()
        .lt(Visit.COLUMN_NAME_START_DATE_TIME, endDate);
  }

  public long countForDate(final Date date) throws SQLException {
    QueryBuilder<Visit, Long> queryBuilder = getORMLiteDao().queryBuilder();
    Where<Visit, Long> where = queryBuilder.where();
    addWhereClauseForDay(where, date);
    where.and().ne("recordStatus", "deleted");
    return queryBuilder.countOf();
  }

  /**
   * Passes the matching rows, with a text form of the condition, to readAtMostOneCheck, which
   * produces the result.
   */
  public Visit readAtMostOneByLastNote(final Note note) throws SQLException {
    final List<Visit> visits =
        getORMLiteDao().queryForEq(Visit.COLUMN_NAME_NOTE, note.getInternalID());
    return readAtMostOneCheck(visits, Visit.COLUMN_NAME_NOTE + " = " + note.getInternalID());
  }

  /**
   * Rows are filtered on parentInternalID and parentType, since parents of different types can
   * share an internal ID. Results come newest start first, without deleted rows.
   */
  public List<Visit> listAllByVisitRelatable(VisitRelatable visitRelatable) throws SQLException {
    QueryBuilder<Visit, Long> queryBuilder = getORMLiteDao().queryBuilder();
    queryBuilder.orderBy(Visit.COLUMN_NAME_START_DATE_TIME, false);
    Where<Visit, Long> where = queryBuilder.where();
    where.eq(Visit.COLUMN_NAME_PARENT_INTERNAL_ID, visitRelatable.getInternalID());
    where.and().eq(Visit.COLUMN_NAME_PARENT_TYPE, new SelectArg(visitRelatable.getVisitRelatableType()));
    where.and().ne("recordStatus", "deleted");
    return queryBuilder.query();
  }
}
