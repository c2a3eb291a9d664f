/*
 * Singleton DAO for Investigation over an ORMLite Dao. The package-private init must run before
 * getInstance returns anything but null. Its queries select rows by the isDownloaded and
 * showInList flags. Two cleanup methods delete rows that were never downloaded and downloaded rows
 * older than a day limit.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.DateUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * 
 * The InvestigationDao class is the Dao for the Investigation object.
 * 
 * 
 */
public final class InvestigationDao extends BaseDMDao<Investigation> {

	private static InvestigationDao instance = null;

	/**
	 * Replaces any earlier instance, so later getInstance calls see the new ORMLite Dao.
	 */
	static void init(final Dao<Investigation, Long> ormLiteDao) throws SQLException {
		instance = new InvestigationDao(ormLiteDao);
	}

	/**
	 * Retrieves an instance of the InvestigationDao.
	 * 
	 * @return The instance of the InvestigationDao
	 */
	public static InvestigationDao getInstance() {
		return instance;
	}

	/**
	 * Constructor.
	 * 
	 * @param ormLiteDao The ormLite dao object.
	 * @throws SQLException Thrown if the dao cannot be created.
	 */
	private InvestigationDao(final Dao<Investigation, Long> ormLiteDao) throws SQLException {
		super(ormLiteDao);
	}
	
	@Override
	public List<Investigation> readAll() throws SQLException {
		// Overrides the base listing to return only rows that are downloaded or flagged with
		// showInList.
		Where<Investigation, Long> where = this.getORMLiteDao().queryBuilder().where();
		return where
				.eq("showInList", true)
				.or()
				.eq(Investigation.COLUMN_NAME_IS_DOWNLOADED, true)
				.query();
	}

	public long countInvestigationsDownloaded()	throws SQLException {
		return this.getORMLiteDao().queryBuilder().where().eq("isDownloaded", true).countOf();
	}
	
	public Investigation readAtMostOneBySORID(final String reportID) throws SQLException {
		// readAtMostOneCheck receives the matches plus a "sorID = ..." description for its report.
		// reportID is matched against sorID.
		return this.readAtMostOneCheck(
				this.getORMLiteDao().queryForEq(Investigation.COLUMN_NAME_SOR_ID, reportID),
				Investigation.COLUMN_NAME_SOR_ID + " = " + reportID);
	}

	public List<Investigation> readAllDownloadedInvestigations() throws SQLException {
		// Newest download first, because ascending is false.
		return this.getORMLiteDao().queryBuilder().orderBy("dateDownloaded", false)
				.where()
				.eq("isDownloaded", true)
				.query();
	}

	public void deleteNotDownloadedInvestigations() throws SQLException {
		DeleteBuilder<Investigation, Long> deleteBuilder = this.getORMLiteDao().deleteBuilder();
		// Removes every row whose isDownloaded is not true.
		deleteBuilder.where().ne("isDownloaded", true);
		deleteBuilder.delete();
	}

	public void deleteExpiredDownloadedInvestigations(final int maxDownloadDays, final int infiniteDownloadsDays)
			throws SQLException {

		// When maxDownloadDays equals the infinite-downloads value, expiry is switched off and
		// nothing is deleted.
		if ((maxDownloadDays == infiniteDownloadsDays)) {
			return;
		}

		List<Investigation> downloadedInvestigations = this.readAllDownloadedInvestigations();

		for (Investigation currentInvestigation : downloadedInvestigations) {
			// A row downloaded 7 calendar days ago with maxDownloadDays 7 gives 7 >= 7 and is
			// deleted. At 6 days it is kept.
			if (DateUtil.getCalendarDayDiff(new Date(), currentInvestigation.getDateDownloaded()) >= maxDownloadDays) {
				this.delete(currentInvestigation);
			}
		}
	}
}
