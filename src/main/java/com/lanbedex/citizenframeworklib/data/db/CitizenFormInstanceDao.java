/*
 * CitizenFormInstanceDao is a static single-instance DAO for CitizenFormInstance rows. Beyond a
 * read of all rows, it looks up one row by its SOR case form instance ID, lists a user's rows
 * newest first, deletes non-editable rows of a type, and reports whether any editable rows exist.
 * Every query uses the column-name constants from CitizenFormInstance.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class CitizenFormInstanceDao extends BaseDMDao<CitizenFormInstance>
{
	private static CitizenFormInstanceDao instance;

	public static CitizenFormInstanceDao getInstance()
	{
		return instance;
	}

	static void init(Dao<CitizenFormInstance, Long> ormLiteDao) throws SQLException
	{
		instance = new CitizenFormInstanceDao(ormLiteDao);
	}

	CitizenFormInstanceDao(Dao<CitizenFormInstance, Long> ormLiteDao) throws SQLException
	{
		super(ormLiteDao);
	}

	@Override
	public List<CitizenFormInstance> readAll() throws SQLException
	{
		return getORMLiteDao().queryForAll();
	}

	/**
	 * Exact match on sorCaseFormInstanceID. The matches and a description "sorCaseFormInstanceID =
	 * <id>" go to readAtMostOneCheck, which produces the returned row.
	 */
	public CitizenFormInstance readAtMostOneBySORID(String sorCaseFormInstanceID) throws SQLException
	{
		List<CitizenFormInstance> matching = getORMLiteDao().queryForEq(CitizenFormInstance.COLUMN_NAME_SOR_CASE_FORM_INSTANCE_ID, sorCaseFormInstanceID);

		return readAtMostOneCheck(matching, CitizenFormInstance.COLUMN_NAME_SOR_CASE_FORM_INSTANCE_ID + " = " + sorCaseFormInstanceID);
	}

	public List<CitizenFormInstance> listAllForUser(String username, String type) throws SQLException
	{
		// Passing false to orderBy sorts createdDateTime in descending order, so the newest rows
		// come first. The where clause chains the username and type equality tests with a test for
		// a null type.
		return getORMLiteDao().queryBuilder().orderBy(CitizenFormInstance.COLUMN_NAME_CREATED_DATE_TIME, false).where().eq(CitizenFormInstance.COLUMN_NAME_USERNAME, username).and().eq(CitizenFormInstance.COLUMN_NAME_TYPE, type).or().isNull(CitizenFormInstance.COLUMN_NAME_TYPE).query();
	}

	/**
	 * Matches only rows where editable is false and type equals the argument, across all users.
	 */
	public void deleteCompleteForms(String type) throws SQLException
	{
		DeleteBuilder<CitizenFormInstance, Long> deleteBuilder = getORMLiteDao().deleteBuilder();
		Where<CitizenFormInstance, Long> where = deleteBuilder.where();

		where.eq(CitizenFormInstance.COLUMN_NAME_EDITABLE, false).and().eq(CitizenFormInstance.COLUMN_NAME_TYPE, type);

		deleteBuilder.delete();
	}

	/**
	 * countOf runs a COUNT query over rows where editable is true, across all users. Any count of
	 * 1 or more returns true.
	 */
	public boolean hasInProgressForms() throws SQLException
	{
		QueryBuilder<CitizenFormInstance, Long> queryBuilder = getORMLiteDao().queryBuilder();

		Where<CitizenFormInstance, Long> where = queryBuilder.where();

		where.eq(CitizenFormInstance.COLUMN_NAME_EDITABLE, true);

		return queryBuilder.countOf() > 0;
	}
}
