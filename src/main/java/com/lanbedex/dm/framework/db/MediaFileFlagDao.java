package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * The data access object for {@link MediaFileFlag}s in the local database.
 */
public final class MediaFileFlagDao extends BaseDMDao<MediaFileFlag>
{
	/**
	 * Singleton variable.
	 */
	private static MediaFileFlagDao instance;

	/**
	 * Returns the IoC instance of the Dao.
	 *
	 */
	public static MediaFileFlagDao getInstance()
	{
		// Null until init has been called.
		return instance;
	}

	/**
	 * Initializes the IoC instance with the ormLiteDao passed to the constructor.
	 */
	static void init(final Dao<MediaFileFlag, Long> ormLiteDao) throws SQLException
	{
		instance = new MediaFileFlagDao(ormLiteDao);
	}

	private MediaFileFlagDao(final Dao<MediaFileFlag, Long> ormLiteDao) throws SQLException
	{
		super(ormLiteDao);
	}

	/**
	 * Returns the only {@link MediaFileFlag} that matches the given id,
	 * or null if none exist. If multiple exist, it returns the first.
	 *
	 * @param mediaFileFlagID The id of the {@link MediaFileFlag} to find.
	 * @return The {@link MediaFileFlag} given the ID, or null.
	 */
	public MediaFileFlag readBySORID(final String mediaFileFlagID) throws SQLException
	{
		// Logically deleted flags are included in the search.
		List<MediaFileFlag> mediaFileFlags = getORMLiteDao().queryForEq(MediaFileFlag.COLUMN_NAME_SOR_ID, mediaFileFlagID);
		if (mediaFileFlags.size() == 0)
		{
			return null;
		}
		else
		{
			// No order is requested. With duplicate SOR IDs, the "first" flag is whichever one the
			// database returns first.
			return mediaFileFlags.get(0);
		}
	}
}
