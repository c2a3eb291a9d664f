package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.models.DMLocation;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

/**
 * Dao class for the {@link com.lanbedex.dm.framework.models.DMLocation} class.
 */
public class LocationDao extends BaseDMDao<DMLocation>
{
	/**
	 * Instance variable for LocationDao IoC singleton.
	 */
	private static LocationDao instance;

	/**
	 * Returns the LocationDao IoC singleton.
	 *
	 */
	public static LocationDao getInstance()
	{
		// Null until init has been called.
		return instance;
	}

	/**
	 * Initializes the IoC singleton with the argument database access object.
	 *
	 * @param ormLiteDao Dao to pass to the LocationDao singleton instance.
	 * @throws SQLException Thrown from the Dao constructor.
	 */
	public static void init(final Dao<DMLocation, Long> ormLiteDao) throws SQLException
	{
		instance = new LocationDao(ormLiteDao);
	}

	/**
	 * LocationDao constructor; instantiated for the IoC singleton.
	 *
	 * @param ormLiteDao Dao to pass to the LocationDao singleton instance.
	 * @throws SQLException Thrown from the Dao constructor.
	 */
	LocationDao(final Dao<DMLocation, Long> ormLiteDao) throws SQLException
	{
		super(ormLiteDao);
	}

	/**
	 * Returns the loaded {@link DMLocation} or null.
	 *
	 * @param address Used in the DMLocation search. Only one DMLocation exists
	 *                per address. Therefore returns null or the
	 *                first and only result.
	 * @return Returns the loaded {@link DMLocation} or null.
	 */
	public DMLocation readByAddress(final String address) throws SQLException
	{
		// Wrapping the address in a SelectArg binds it as a query parameter, so quotes or other
		// SQL characters in it are treated as data.
		final SelectArg selectArg = new SelectArg(address);
		// Null when nothing matches. The message states the one-location-per-address rule used by
		// the check.
		return readAtMostOneCheck(
			getORMLiteDao().queryForEq("address", selectArg),
			"Should be only one location per address.");
	}

	/**
	 * Lists all {@link DMLocation} in the database.
	 *
	 * @return List of locations
	 * @throws SQLException Thrown when list can't be retrieved.
	 */
	public List<DMLocation> list() throws SQLException
	{
		// Returns every row, with no filtering.
		return getORMLiteDao().queryForAll();
	}
}
