/*
 * Singleton DAO over PhoneNumber rows: init must run before getInstance, which returns null until
 * then. Its queries find numbers by owner, using the ID and type pair that
 * PhoneNumber.setRelatable stores.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.PhoneRelatable;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public final class PhoneNumberDao extends BaseDMDao<PhoneNumber>
{
	private static PhoneNumberDao instance;

	public static PhoneNumberDao getInstance()
	{
		return instance;
	}

	static void init(Dao<PhoneNumber, Long> ormLiteDao) throws SQLException
	{
		instance = new PhoneNumberDao(ormLiteDao);
	}

	private PhoneNumberDao(Dao<PhoneNumber, Long> ormLiteDao) throws SQLException
	{
		super(ormLiteDao);
	}

	/**
	 * Matches both the owner's ID and type, so owners of different types that share an internal ID
	 * stay apart, and rows whose recordStatus is "deleted" are left out. Returns an empty list
	 * when nothing matches.
	 */
	public List<PhoneNumber> listByRelatable(PhoneRelatable relatable) throws SQLException
	{
		return getORMLiteDao().queryBuilder().where().eq(PhoneNumber.COLUMN_NAME_RELATABLE_ID, relatable.getInternalID()).and().eq(PhoneNumber.COLUMN_NAME_RELATABLE_TYPE, relatable.getPhoneRelatableType()).and()
				.ne("recordStatus", "deleted").query();
	}

	/**
	 * Unlike listByRelatable, this does not filter on recordStatus. The text passed to
	 * readAtMostOneCheck describes the query, e.g. "sorPhoneNumberID = 42".
	 */
	public PhoneNumber readByIDandRelatable(PhoneRelatable relatable, String phoneNumberSORID) throws SQLException
	{
		List<PhoneNumber> results = getORMLiteDao().queryBuilder().where().eq(PhoneNumber.COLUMN_NAME_SOR_ID, phoneNumberSORID).and().eq(PhoneNumber.COLUMN_NAME_RELATABLE_ID, relatable.getInternalID()).and()
				.eq(PhoneNumber.COLUMN_NAME_RELATABLE_TYPE, relatable.getPhoneRelatableType()).query();

		return readAtMostOneCheck(results, PhoneNumber.COLUMN_NAME_SOR_ID + " = " + phoneNumberSORID);
	}

	/**
	 * Matches the SOR ID across every owner, so the same ID stored under two owners returns two
	 * rows to readAtMostOneCheck.
	 */
	public PhoneNumber readAtMostOneBySORID(String SORPhoneID) throws SQLException
	{
		List<PhoneNumber> list = getORMLiteDao().queryForEq(PhoneNumber.COLUMN_NAME_SOR_ID, SORPhoneID);
		return readAtMostOneCheck(list, PhoneNumber.COLUMN_NAME_SOR_ID + " = " + SORPhoneID);
	}
}
