/*
 * CaseDao is a static single-instance DAO for Case rows built on BaseDMDao. init must run before
 * getInstance returns anything other than null. Lookups go through the ORMLite Dao supplied to
 * init.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class CaseDao extends BaseDMDao<Case>
{
	private static CaseDao instance;

	public static CaseDao getInstance()
	{
		return instance;
	}

	/**
	 * Package-private, and each call replaces the shared instance with a new wrapper.
	 */
	static void init(Dao<Case, Long> ormLiteDao) throws SQLException
	{
		instance = new CaseDao(ormLiteDao);
	}

	CaseDao(Dao<Case, Long> ormLiteDao) throws SQLException
	{
		super(ormLiteDao);
	}

	@Override
	public List<Case> readAll() throws SQLException
	{
		return getORMLiteDao().queryForAll();
	}

	/**
	 * Matches the caseID column exactly. The matches, together with a text "caseID = <id>" that
	 * describes the query, go to BaseDMDao's readAtMostOneCheck, which produces the result.
	 */
	public Case readAtMostOneByCaseID(String caseID) throws SQLException
	{
		List<Case> matching = getORMLiteDao().queryForEq(Case.COLUMN_NAME_CASE_ID, caseID);

		return readAtMostOneCheck(matching, Case.COLUMN_NAME_CASE_ID + " = " + caseID);
	}
}
