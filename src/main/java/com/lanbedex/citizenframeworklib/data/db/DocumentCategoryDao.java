package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class DocumentCategoryDao extends BaseDMDao<DocumentCategory> {
  /**
   * Stays null until init runs, and getInstance returns that null.
   */
  private static DocumentCategoryDao instance;

  public static DocumentCategoryDao getInstance() {
    return instance;
  }

  public static void init(final Dao<DocumentCategory, Long> ormLiteDao) throws SQLException {
    DocumentCategoryDao.instance = new DocumentCategoryDao(ormLiteDao);
  }

  DocumentCategoryDao(final Dao<DocumentCategory, Long> ormLiteDao) throws SQLException {
    super(ormLiteDao);
  }

  /**
   * Read all DocumentCategory objects from the database.
   *
   * @return list of all DocumentCategory objects
   * @throws SQLException when error retrieving data
   */
  @Override
  public List<DocumentCategory> readAll() throws SQLException {
    return getORMLiteDao().queryForAll();
  }

  /**
   * Get DocumentCategory with matching identifier from database.
   *
   * @param identifier the identifier to retrieve
   * @return resulting DocumentCategory
   * @throws SQLException when error retrieving data
   */
  public DocumentCategory readByIdentifier(final String identifier) throws SQLException {
    // Matches on the "identifier" column, so this string must stay equal to the field's column
    // name.
    final List<DocumentCategory> result =
        getORMLiteDao().queryForEq("identifier", identifier);
    // Duplicate identifiers are left to readAtMostOneCheck, together with this message.
    return readAtMostOneCheck(result, "DocumentCategories require unique names.");
  }
}
