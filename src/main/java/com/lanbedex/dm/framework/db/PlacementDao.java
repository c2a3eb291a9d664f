/*
 * Singleton DAO over Placement rows; init must run before getInstance, which returns null until
 * then. Lookups go by SOR placement ID, by child, or by provider.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public final class PlacementDao extends BaseDMDao<Placement> {

	private static PlacementDao instance;

	public static PlacementDao getInstance() {
		return instance;
	}	
	
	static void init(Dao<Placement, Long> ormLiteDao) throws SQLException {
		instance = new PlacementDao(ormLiteDao);
	}

	private PlacementDao(Dao<Placement, Long> ormLiteDao) throws SQLException {
		super(ormLiteDao);
	}
	
	/**
	 * The description passed to readAtMostOneCheck reads like "placementID = P7".
	 */
	public Placement readAtMostOneBySORID(String SORPlacementID) throws SQLException {
		List<Placement> list = getORMLiteDao().queryForEq("placementID", SORPlacementID);
		return readAtMostOneCheck(list, "placementID = " + SORPlacementID);
	}

	/**
	 * Placement.childID holds the client's internal case member ID, so that value is the one
	 * compared.
	 */
	public List<Placement> listForChild(Client child) throws SQLException {
		return getORMLiteDao().queryForEq("childID", child.getInternalCaseMemberID());
	}

	/**
	 * Takes the internal ProviderSummary ID, not the provider's SOR ID held in providerID.
	 */
	public List<Placement> listForProvider(long providerSummaryID) throws SQLException {
		return getORMLiteDao().queryForEq("providerInternalID", providerSummaryID);
	}
}
