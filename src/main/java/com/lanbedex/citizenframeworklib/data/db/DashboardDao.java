package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class DashboardDao extends BaseDMDao<Dashboard> {
  /**
   * Stays null until init runs, and getInstance returns that null.
   */
  private static DashboardDao instance;

  public static DashboardDao getInstance() {
    return instance;
  }

  public static void init(final Dao<Dashboard, Long> ormLiteDao) throws SQLException {
    DashboardDao.instance = new DashboardDao(ormLiteDao);
  }

  DashboardDao(final Dao<Dashboard, Long> ormLiteDao) throws SQLException {
    super(ormLiteDao);
  }

  /**
   * Read all Dashboard objects from the database.
   *
   * @return list of all Dashboard objects
   * @throws SQLException when error retrieving data
   */
  @Override
  public List<Dashboard> readAll() throws SQLException {
    return getORMLiteDao().queryForAll();
  }

  /** Clear the count for a specific type. */
  public void clearCountForType(final String type) throws SQLException {
    // Sets count to 0 on every row whose type equals the argument. If no row matches, nothing
    // changes.
    final UpdateBuilder<Dashboard, Long> ub = getORMLiteDao().updateBuilder();
    ub.where().eq("type", type);
    ub.updateColumnValue("count", 0);
    ub.update();
  }
}
