package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

/**
 * Dao class for {@link MediaFile}s.
 */
public final class MediaFileDao extends BaseDMDao<MediaFile>
{
	/**
	 * The singleton instance of this {@link MediaFileDao} .
	 */
	private static MediaFileDao instance;

	/**
	 * Returns the IoC instance of the Dao.
	 *
	 */
	public static MediaFileDao getInstance()
	{
		// Null until init has been called.
		return instance;
	}


	/**
	 * Initializes the Dao with an instance of Dao object for the {@link MediaFile} class.
	 *
	 * @param dao Object that can access the database using the ormlite library.
	 * @throws SQLException Thrown by MediaFileDao constructor.
	 */
	static void init(final Dao<MediaFile, Long> dao) throws SQLException
	{
		instance = new MediaFileDao(dao);
	}

	/**
	 * MediaFileDao constructor.
	 *
	 * @param ormLiteDao Dao that can access the database using the ormlite library.
	 * @throws SQLException Thrown by the super constructor.
	 */
	private MediaFileDao(final Dao<MediaFile, Long> ormLiteDao) throws SQLException
	{
		super(ormLiteDao);
	}

	/**
	 * Get the {@link MediaFile}s that haven't been uploaded.
	 *
	 * @param mediaFileRelatable The {@link MediaFileRelatable} that should be associated
	 *                           with the {@link MediaFile}.
	 * @return A list of not-uploaded {@link MediaFile}s that are associated with the
	 * {@link MediaFileRelatable}.
	 */
	public List<MediaFile> readNotUploadedByMediaFileRelatable(final MediaFileRelatable mediaFileRelatable)
		throws SQLException
	{
		// Logically deleted rows are excluded.
		return getORMLiteDao().queryBuilder().
			where().
			eq("parentInternalID", mediaFileRelatable.getInternalID()).
			and().
			eq("parentType", new SelectArg(mediaFileRelatable.getMediaFileRelatableType())).
			and().
			eq("uploaded", false).
			and().ne(LogicallyDeletable.COLUMN_NAME_RECORD_STATUS, LogicallyDeletable.DELETED).
			query();
	}

	/**
	 * Get a all the {@link MediaFile}s of a {@link MediaFileRelatable}.
	 *
	 * @param mediaFileRelatable The {@link MediaFileRelatable} that should be associated
	 *                           with the {@link MediaFile}.
	 * @return A list of all the  {@link MediaFile}s that are associated with the
	 * {@link MediaFileRelatable}. In order of creation time, descending
	 */
	public List<MediaFile> readAllMediaFileRelatable(final MediaFileRelatable mediaFileRelatable)
		throws SQLException
	{
		// Ordering by createdDateTime descending puts the newest file first. Rows must match both
		// parent columns, and logically deleted rows are excluded.
		return getORMLiteDao().queryBuilder().orderBy("createdDateTime", false)
			.where()
			.eq("parentInternalID", mediaFileRelatable.getInternalID()).
				and().
				eq("parentType", mediaFileRelatable.getMediaFileRelatableType()).
				and().
				ne(LogicallyDeletable.COLUMN_NAME_RECORD_STATUS, LogicallyDeletable.DELETED).
				query();
	}

	public MediaFile readBySorID(final String mediaFileID) throws SQLException
	{
		// Unlike readAtMostOneBySORID, this expects exactly one match. Neither method excludes
		// logically deleted rows. The message carries the ID for any failure report.
		return readExactlyOneCheck(
			getORMLiteDao().queryForEq("sorMediaFileID", mediaFileID),
			"sorMediaFileID = " + mediaFileID
		);
	}

	/**
	 * Returns the single media file that matches the sorMediaFileID.
	 *
	 * @param mediaFileID The sor media file id to search for.
	 * @return the MediaFile that matches the sorMediaFileID, or null if none are found.
	 * @throws SQLException Thrown by ORMLite.
	 */
	public MediaFile readAtMostOneBySORID(final String mediaFileID) throws SQLException
	{
		// Null when nothing matches. Logically deleted rows are included in the search.
		return readAtMostOneCheck(
			getORMLiteDao().queryForEq("sorMediaFileID", mediaFileID),
			"sorMediaFileID = " + mediaFileID
		);
	}

}
