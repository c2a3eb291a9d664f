package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * The {@link MediaFileFlag} data model for the db.
 */
@DatabaseTable
public final class MediaFileFlag extends LogicallyDeletable implements Uploadable
{
	/**
	 * matches {@link #sorMediaFileFlagID}.
	 */
	static final String COLUMN_NAME_SOR_ID = "sorMediaFileFlagID";

	/**
	 * matches {@link #time}.
	 */
	static final String COLUMN_NAME_TIME = "time";

	/**
	 * The automatically generated database ID for this {@link MediaFileFlag}.
	 */
	@DatabaseField(generatedId = true)
	private long internalMediaFileFlagID;

	/**
	 * The {@link MediaFile} associated with this {@link MediaFileFlag}.
	 */
	@DatabaseField(canBeNull = false, foreign = true)
	private MediaFile mediaFile;

	/**
	 * The server-generated ID for this {@link MediaFileFlag}.
	 */
	@DatabaseField(canBeNull = true)
	private String sorMediaFileFlagID;

	/**
	 * The time of this {@link MediaFileFlag}.
	 */
	@DatabaseField(canBeNull = false)
	private int time;

	/**
	 * The label of this {@link MediaFileFlag}.
	 */
	@DatabaseField(canBeNull = true)
	private String label;

	@Override
	public long getInternalID()
	{
		return internalMediaFileFlagID;
	}

	/**
	 * Return the MediaFile this object pertains to.
	 *
	 * @return The MediaFile this object pertains to.
	 */
	public MediaFile getMediaFile() throws SQLException
	{
		// After a query, the foreign field holds only the media file's ID, so it is refreshed from
		// the database on every call.
		MediaFileDao.getInstance().refresh(mediaFile);
		return mediaFile;
	}

	public String getSORMediaFileFlagID()
	{
		return sorMediaFileFlagID;
	}

	public int getTime()
	{
		return time;
	}

	/**
	 * Must be set to an already inserted media file before this flag is inserted, since the column
	 * is not nullable.
	 */
	public void setMediaFile(final MediaFile mediaFile)
	{
		this.mediaFile = mediaFile;
	}

	/**
	 * The field name is also the column that COLUMN_NAME_SOR_ID names. Renaming it breaks
	 * MediaFileFlagDao.readBySORID.
	 */
	@Override
	public void setSORID(final String sorMediaFileFlagID)
	{
		this.sorMediaFileFlagID = sorMediaFileFlagID;
	}

	@Override
	public String getSORID()
	{
		return sorMediaFileFlagID;
	}

	/**
	 * The field name is the "time" column that MediaFile orders its flags by and that
	 * COLUMN_NAME_TIME names. Rename them together.
	 */
	public void setTime(final int time)
	{
		this.time = time;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(final String label)
	{
		this.label = label;
	}
}
