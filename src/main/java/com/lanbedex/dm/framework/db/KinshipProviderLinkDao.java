package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Manages the kinship links between licensed providers and other persons.
 */
public class KinshipProviderLinkDao extends BaseDMDao<KinshipProviderLink>
{
	/**
	 * Singleton variable.
	 */
	private static KinshipProviderLinkDao instance;

	/**
	 * Returns the IoC instance.
	 *
	 */
	public static KinshipProviderLinkDao getInstance()
	{
		// Null until init has been called.
		return instance;
	}

	/**
	 * Initializes the IoC instance with the ormLiteDao passed to the constructor.
	 *
	 * @param ormLiteDao Object used by ormlite to access the database for the {@link KinshipProviderLink} class.
	 * @throws SQLException Thrown by KinshipProviderLinkDao constructor.
	 */
	static void init(final Dao<KinshipProviderLink, Long> ormLiteDao) throws SQLException
	{
		instance = new KinshipProviderLinkDao(ormLiteDao);
	}

	/**
	 * Constructor only for internal use.
	 */
	public KinshipProviderLinkDao(final Dao<KinshipProviderLink, Long> ormLiteDao) throws SQLException
	{
		super(ormLiteDao);
	}

	/**
	 * Returns every row, with no filtering.
	 */
	@Override
	public List<KinshipProviderLink> readAll() throws SQLException
	{
		return getORMLiteDao().queryForAll();
	}

	/**
	 * Returns a list of all {@link KinshipProviderLink} for the client provided, or an empty list if it is not associated to any provider.
	 */
	public List<KinshipProviderLink> listKinshipProviderLinksForClient(final Client client) throws SQLException
	{
		// Matches the clientID column against the client's internal case member ID. A client with
		// no links yields an empty list, and a null client throws before any query runs.
		return getORMLiteDao().queryBuilder().where().eq("clientID", client.getInternalCaseMemberID()).query();
	}
}
