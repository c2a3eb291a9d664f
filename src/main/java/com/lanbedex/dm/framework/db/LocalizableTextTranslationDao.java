package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * The data access object for translations of localized text in the local database.
 */
public final class LocalizableTextTranslationDao extends BaseDMDao<LocalizableTextTranslation>
{
	/**
	 * Singleton variable.
	 */
	private static LocalizableTextTranslationDao instance;

	/**
	 * Returns the IoC instance of the Dao.
	 *
	 */
	public static LocalizableTextTranslationDao getInstance()
	{
		// Null until init has been called.
		return instance;
	}

	/**
	 * Public, and each call replaces the instance that getInstance returns.
	 */
	public static void init(final Dao<LocalizableTextTranslation, Long> ormLiteDao) throws SQLException
	{
		instance = new LocalizableTextTranslationDao(ormLiteDao);
	}

	private LocalizableTextTranslationDao(final Dao<LocalizableTextTranslation, Long> ormLiteDao) throws SQLException
	{
		super(ormLiteDao);
	}
}
