package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class DocumentTypeDao extends BaseDMDao<DocumentType> {
  private static DocumentTypeDao instance;

  public static DocumentTypeDao getInstance() {
    return instance;
  }

  /**
   * Each call replaces the shared instance with one wrapping the given ORMLite DAO.
   */
  public static void init(final Dao<DocumentType, Long> ormLiteDao) throws SQLException {
    DocumentTypeDao.instance = new DocumentTypeDao(ormLiteDao);
  }

  DocumentTypeDao(final Dao<DocumentType, Long> ormLiteDao) throws SQLException {
    super(ormLiteDao);
  }

  /**
   * Read all DocumentType objects from the database.
   *
   * @return list of all DocumentType objects
   * @throws SQLException when error retrieving data
   */
  @Override
  public List<DocumentType> readAll() throws SQLException {
    return getORMLiteDao().queryForAll();
  }

  /**
   * Get DocumentType with matching code from database.
   *
   * @param code the code to retrieve
   * @return resulting document type object
   * @throws SQLException when error retrieving data
   */
  public DocumentType readByCode(final String code) throws SQLException {
    // The code column is declared unique, so at most one row is expected.
    final List<DocumentType> result =
        getORMLiteDao().queryForEq(DocumentType.COLUMN_CODE, code);
    // If more than one row comes back, readAtMostOneCheck handles it with this message.
    return readAtMostOneCheck(result, "DocumentTypes require unique codes.");
  }
}
