/*
 * Singleton DAO over PlanTask rows; init must run before getInstance, which returns null until
 * then. Besides readAll, it offers three lists of one objective's tasks, each filtered to one
 * exact status value.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class PlanTaskDao extends BaseDMDao<PlanTask> {

	private static PlanTaskDao instance;

	public static PlanTaskDao getInstance() {
		return instance;
	}

	static void init(Dao<PlanTask, Long> ormLiteDao) throws SQLException {
		instance = new PlanTaskDao(ormLiteDao);
	}

	PlanTaskDao(Dao<PlanTask, Long> ormLiteDao) throws SQLException {
		super(ormLiteDao);
	}
	
	@Override
	public List<PlanTask> readAll() throws SQLException
	{
		return this.getORMLiteDao().queryForAll();
	}
	
	/**
	 * ORMLite names a foreign column after the field plus "_id", so "planObjective_id" holds the
	 * parent's internal ID; for example objective 5 returns its tasks whose status is "Complete".
	 */
	public List<PlanTask> getCompletedTasks(long planObjectiveID) throws SQLException
	{
		return this.getORMLiteDao().queryBuilder().where().eq("planObjective_id", planObjectiveID).and().eq("status", "Complete").query();
	}
	
	/**
	 * Same objective filter, but with status "In Progress".
	 */
	public List<PlanTask> getOngoingTasks(long planObjectiveID) throws SQLException
	{
		return this.getORMLiteDao().queryBuilder().where().eq("planObjective_id", planObjectiveID).and().eq("status", "In Progress").query();
	}
	
	/**
	 * Same objective filter, but with status "Incomplete"; tasks with a null status match none of
	 * these three queries.
	 */
	public List<PlanTask> getInCompleteTasks(long planObjectiveID) throws SQLException
	{
		return this.getORMLiteDao().queryBuilder().where().eq("planObjective_id", planObjectiveID).and().eq("status", "Incomplete").query();
	}

}
