package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Singleton DAO over PlanCategory rows; init must run before getInstance, which returns null until
 * then.
 */
public class PlanCategoryDao extends BaseDMDao<PlanCategory> {

	private static PlanCategoryDao instance;

	public static PlanCategoryDao getInstance() {
		return instance;
	}

	static void init(Dao<PlanCategory, Long> ormLiteDao) throws SQLException {
		instance = new PlanCategoryDao(ormLiteDao);
	}

	PlanCategoryDao(Dao<PlanCategory, Long> ormLiteDao) throws SQLException {
		super(ormLiteDao);
	}
	
	/**
	 * Returns every PlanCategory row through ORMLite's queryForAll.
	 */
	@Override
	public List<PlanCategory> readAll() throws SQLException
	{
		return this.getORMLiteDao().queryForAll();
	}

}
