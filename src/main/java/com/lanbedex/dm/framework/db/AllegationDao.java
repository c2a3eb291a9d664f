package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Data source object for allegations.
 */
public class AllegationDao extends BaseDMDao<Allegation> {
	
	/**
	 * Singleton set by init; getInstance returns null until init has run.
	 */
	private static AllegationDao instance;
	
	public static AllegationDao getInstance(){
		return instance;
	}
	
	static void init(final Dao<Allegation,Long> allegationORMLiteDao) throws SQLException{
		instance = new AllegationDao(allegationORMLiteDao);
	}
	
	AllegationDao( Dao<Allegation,Long> masterORMLiteDao) throws SQLException{
     super(masterORMLiteDao);
	}

    @Override
    public List<Allegation> readAll() throws SQLException {
       // Every allegation row, with no filter or ordering.
       return getORMLiteDao().queryForAll();
    }
	
	/**
	 * Reads the Allegation object by sor id
	 * @param allegationSORID
	 * @return the allegation, or null if none
	 * @throws SQLException
	 */
	public Allegation readAtMostOneBySORID(String allegationSORID) throws SQLException{
		List<Allegation> result = getORMLiteDao().queryForEq(Allegation.COLUMN_NAME_SOR_ID, allegationSORID );
		// The description names the column and value, for example "sorID = 123" for sorID 123.
		return readAtMostOneCheck(result,Allegation.COLUMN_NAME_SOR_ID+" = "+allegationSORID);
	}

	/**
	 * Reads the allegations belonging to an intake
	 * @param intakeSorId
	 * @return the allegations of the intake
	 * @throws SQLException
     */
	public List<Allegation> readAllegationForIntake(final String intakeSorId) throws SQLException {
		// Empty list when the intake has no allegations. No ordering is applied.
		return getORMLiteDao().queryForEq(Allegation.COLUMN_NAME_INTAKE_ID, intakeSorId);
	}


}
