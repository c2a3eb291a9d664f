package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Database access object for Licensed Adults.
 */
public class LicensedAdultsDao extends ProviderClientDao<LicensedAdult>
{
	/**
	 * Singleton variable.
	 */
	private static LicensedAdultsDao instance;

	/**
	 * Returns the IoC instance of the Dao.
	 *
	 */
	public static LicensedAdultsDao getInstance()
	{
		// Null until init has been called.
		return instance;
	}

	/**
	 * Initializes the IoC instance with the ormLiteDao passed to the constructor.
	 *
	 * @param ormLiteDao Object used by ormlite to access the database for the {@link com.lanbedex.dm.framework.db.LicensedAdult} class.
	 * @throws SQLException Thrown by LicensedAdultsDao constructor.
	 */
	static void init(final Dao<LicensedAdult, Long> ormLiteDao) throws SQLException
	{
		// Each call builds a new instance and replaces the previous one. References obtained
		// earlier keep the old ormLiteDao.
		instance = new LicensedAdultsDao(ormLiteDao);
	}

	/**
	 * Constructor only for internal use.
	 */
	LicensedAdultsDao(final Dao<LicensedAdult, Long> ormLiteDao) throws SQLException
	{
		super(ormLiteDao);
	}
}
