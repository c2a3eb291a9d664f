/*
 * ChildDao is a static single-instance DAO for Child rows. It reads all children and deletes all
 * children of one case. init must run before getInstance is usable.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class ChildDao extends BaseDMDao<Child>
{
	private static ChildDao instance;

	public static ChildDao getInstance()
	{
		return instance;
	}

	static void init(Dao<Child, Long> ormLiteDao) throws SQLException
	{
		instance = new ChildDao(ormLiteDao);
	}

	ChildDao(Dao<Child, Long> ormLiteDao) throws SQLException
	{
		super(ormLiteDao);
	}

	@Override
	public List<Child> readAll() throws SQLException
	{
		return getORMLiteDao().queryForAll();
	}

	/**
	 * Deletes every Child whose caseID column matches, and none otherwise. If the where condition
	 * were dropped, the delete builder would clear the whole table.
	 */
	public void deleteForCase(String sorCaseID) throws SQLException
	{
		DeleteBuilder<Child, Long> deleteBuilder = getORMLiteDao().deleteBuilder();
		Where<Child, Long> where = deleteBuilder.where();

		where.eq("caseID", sorCaseID);

		deleteBuilder.delete();
	}
}
