package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class CompletedDocumentDao extends BaseDMDao<CompletedDocument> {
  /**
   * Stays null until init runs, and getInstance returns that null.
   */
  private static CompletedDocumentDao instance;

  public static CompletedDocumentDao getInstance() {
    return instance;
  }

  /**
   * Each call replaces the shared instance with one wrapping the given ORMLite DAO.
   */
  public static void init(final Dao<CompletedDocument, Long> ormLiteDao) throws SQLException {
    CompletedDocumentDao.instance = new CompletedDocumentDao(ormLiteDao);
  }

  CompletedDocumentDao(final Dao<CompletedDocument, Long> ormLiteDao) throws SQLException {
    super(ormLiteDao);
  }

  /**
   * Read all CompletedDocument objects from the database.
   *
   * @return list of all CompletedDocument objects
   * @throws SQLException when error retrieving data
   */
  @Override
  public List<CompletedDocument> readAll() throws SQLException {
    return getORMLiteDao().queryForAll();
  }
}
