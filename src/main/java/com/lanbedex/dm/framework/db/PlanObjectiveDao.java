package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Singleton DAO over PlanObjectives rows; init must run before getInstance, which returns null
 * until then.
 */
public class PlanObjectiveDao extends BaseDMDao<PlanObjectives> {

	private static PlanObjectiveDao instance;

	public static PlanObjectiveDao getInstance() {
		return instance;
	}

	static void init(Dao<PlanObjectives, Long> ormLiteDao) throws SQLException {
		instance = new PlanObjectiveDao(ormLiteDao);
	}

	PlanObjectiveDao(Dao<PlanObjectives, Long> ormLiteDao) throws SQLException {
		super(ormLiteDao);
	}
	
	/**
	 * Returns every PlanObjectives row through ORMLite's queryForAll.
	 */
	@Override
	public List<PlanObjectives> readAll() throws SQLException
	{
		return this.getORMLiteDao().queryForAll();
	}

}
