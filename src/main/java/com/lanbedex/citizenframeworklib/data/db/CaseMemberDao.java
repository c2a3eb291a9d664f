/*
 * CaseMemberDao is a static single-instance DAO for CaseMember rows. It reads every row, deletes
 * every member of one case, and fetches at most one member by client and case ID. init must be
 * called before getInstance returns a non-null DAO.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class CaseMemberDao extends BaseDMDao<CaseMember>
{
	private static CaseMemberDao instance;

	public static CaseMemberDao getInstance()
	{
		return instance;
	}

	/**
	 * Public here, whereas the init methods of the Case, Child and form-instance DAOs are
	 * package-private.
	 */
	public static void init(Dao<CaseMember, Long> ormLiteDao) throws SQLException
	{
		instance = new CaseMemberDao(ormLiteDao);
	}

	CaseMemberDao(Dao<CaseMember, Long> ormLiteDao) throws SQLException
	{
		super(ormLiteDao);
	}

	@Override
	public List<CaseMember> readAll() throws SQLException
	{
		return getORMLiteDao().queryForAll();
	}

	/**
	 * The condition is added to the builder's own Where, so delete() removes only rows whose
	 * caseID matches. Without the where step, ORMLite's delete builder would delete every row in
	 * the table.
	 */
	public void deleteForCase(String sorCaseID) throws SQLException
	{
		DeleteBuilder<CaseMember, Long> deleteBuilder = getORMLiteDao().deleteBuilder();
		Where<CaseMember, Long> where = deleteBuilder.where();

		where.eq("caseID", sorCaseID);

		deleteBuilder.delete();
	}

	/**
	 * Both conditions must hold: clientID equals caseMemberID and caseID equals caseID. The
	 * matching list goes to readAtMostOneCheck along with a message about duplicates.
	 */
	public CaseMember readCaseMember(String caseMemberID, String caseID) throws SQLException
	{
		QueryBuilder<CaseMember, Long> queryBuilder = getORMLiteDao().queryBuilder();
		Where<CaseMember, Long> where = queryBuilder.where();

		where.eq("clientID", caseMemberID).and().eq("caseID", caseID);

		return readAtMostOneCheck(queryBuilder.query(), "There should only be one case member with the same caseMemberID and caseID");
	}
}
