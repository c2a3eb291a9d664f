package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;

/**
 * Base class for all models that support logical deletion.
 * All such table classes inherit from this class, adding the recordStatus field,
 * which helps manage the logical deleting of tables. By inheriting from this
 * class, any class that needs recordStatus does not have to be rewritten.
 */
public class LogicallyDeletable
{
	/**
	 * Column named recordStatus. Encapsulated field is
	 * {@link #recordStatus}
	 */
	public static final String COLUMN_NAME_RECORD_STATUS = "recordStatus";
	/**
	 * {@link #COLUMN_NAME_RECORD_STATUS} value denoting that a record is active.
	 */
	public static final String ACTIVE = "active";
	/**
	 * {@link #COLUMN_NAME_RECORD_STATUS} value denoting that a record is deleted.
	 */
	public static final String DELETED = "deleted";

	/**
	 * The record status of a row in the database. Default state = ACTIVE. Values
	 * come from {@link #ACTIVE ACTIVE} and {@link #DELETED DELETED}.
	 */
	@DatabaseField(canBeNull = false)
	private String recordStatus = ACTIVE;

	/**
	 * Queries exclude rows with ne(recordStatus, DELETED), so only the exact string "deleted"
	 * hides a row.
	 */
	public String getRecordStatus()
	{
		return recordStatus;
	}

	/**
	 * Any string is accepted here. Pass ACTIVE or DELETED, and never null, since the column is not
	 * nullable.
	 */
	public void setRecordStatus(final String recordStatus)
	{
		this.recordStatus = recordStatus;
	}
}
