package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class HealthInsuranceDao extends BaseDMDao<HealthInsurance> {
  private static HealthInsuranceDao instance;

  public static HealthInsuranceDao getInstance() {
    return instance;
  }

  /**
   * Package-private, so only code in this package can set the shared instance.
   */
  static void init(Dao<HealthInsurance, Long> ormLiteDao) throws SQLException {
    HealthInsuranceDao.instance = new HealthInsuranceDao(ormLiteDao);
  }

  HealthInsuranceDao(Dao<HealthInsurance, Long> ormLiteDao) throws SQLException {
    super(ormLiteDao);
  }

  /**
   * Read all HealthInsurance objects from the database.
   *
   * @return list of all HealthInsurance objects
   * @throws SQLException when error retrieving data
   */
  @Override
  public List<HealthInsurance> readAll() throws SQLException {
    return getORMLiteDao().queryForAll();
  }

  /**
   * Delete all health insurance providers for the case.
   *
   * @throws SQLException when error deleting to database
   */
  public void deleteForCase(final String caseID) throws SQLException {
    // Removes every row whose caseID equals the argument. If none match, nothing is deleted.
    final DeleteBuilder<HealthInsurance, Long> db = getORMLiteDao().deleteBuilder();
    db.where().eq("caseID", caseID);
    db.delete();
  }
}
