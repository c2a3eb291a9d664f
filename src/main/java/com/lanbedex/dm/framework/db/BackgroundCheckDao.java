package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Singleton DAO for Background Check
 * 
 */
public class BackgroundCheckDao extends BaseDMDao<BackgroundCheck> {

	private static BackgroundCheckDao instance;
	
    /**
     * Get the singleton instance of the DAO.
     * 
     * @return the singleton instance of the DAO, or null if it has not been initialised yet
     */
    public static BackgroundCheckDao getInstance() {
    	return instance;
    	
    }	
	
    /**
     * Package-private, so only code in this package sets up the singleton. A second call replaces
     * it.
     */
    static void init(final Dao<BackgroundCheck, Long> ormLiteDao) throws SQLException {
    	
    	instance = new BackgroundCheckDao(ormLiteDao);
    	
    }
    
	/**
	 * Constructor.
	 * 
	 * @param ormLiteDao the ORMLite DAO
	 * @throws SQLException if a database error occurrs
	 */
	public BackgroundCheckDao(final Dao<BackgroundCheck, Long> ormLiteDao) throws SQLException {
	    super(ormLiteDao);
	}
	
	/**
	 * Get the list of background checks for the client ordered by date descending i.e. most recent first.
	 * 
	 * @param client the client
	 * @return the list of background checks
	 * @throws SQLException if an error occurred reading from the database
	 */
	public List<BackgroundCheck> listForClient(final Client client) throws SQLException {
		
    	// client must be non-null and should already be saved, since the match is on its internal
    	// id. Sorting descending on the stored date text only gives most recent first where that
    	// text orders by date.
    	return getORMLiteDao()
			    .queryBuilder().orderBy(BackgroundCheck.COLUMN_NAME_DATE, false)
			    .where().eq(BackgroundCheck.COLUMN_NAME_CLIENT_ID, client.getInternalID())
			    .query();
		
	}	
	
}
