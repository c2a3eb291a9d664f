package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class HelpTopicDao extends BaseDMDao<HelpTopic> {
  /**
   * Stays null until init runs, and getInstance returns that null.
   */
  private static HelpTopicDao instance;

  public static HelpTopicDao getInstance() {
    return instance;
  }

  public static void init(final Dao<HelpTopic, Long> ormLiteDao) throws SQLException {
    HelpTopicDao.instance = new HelpTopicDao(ormLiteDao);
  }

  HelpTopicDao(final Dao<HelpTopic, Long> ormLiteDao) throws SQLException {
    super(ormLiteDao);
  }

  /**
   * Read all HelpTopic objects from the database.
   *
   * @return list of all HelpTopic objects
   * @throws SQLException when error retrieving data
   */
  @Override
  public List<HelpTopic> readAll() throws SQLException {
    // Returns every row, in no order set here.
    return getORMLiteDao().queryForAll();
  }
}
