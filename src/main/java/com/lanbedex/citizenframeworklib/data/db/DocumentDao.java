package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class DocumentDao extends BaseDMDao<Document> {
  /**
   * Stays null until init runs, and getInstance returns that null.
   */
  private static DocumentDao instance;

  public static DocumentDao getInstance() {
    return instance;
  }

  /**
   * Package-private, so only code in this package can set the shared instance.
   */
  static void init(Dao<Document, Long> ormLiteDao) throws SQLException {
    DocumentDao.instance = new DocumentDao(ormLiteDao);
  }

  DocumentDao(Dao<Document, Long> ormLiteDao) throws SQLException {
    super(ormLiteDao);
  }

  /**
   * Read all Document objects from the database.
   *
   * @return list of all Document objects
   * @throws SQLException when error retrieving data
   */
  @Override
  public List<Document> readAll() throws SQLException {
    return getORMLiteDao().queryForAll();
  }
}
