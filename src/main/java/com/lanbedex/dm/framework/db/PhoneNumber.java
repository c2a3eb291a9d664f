/*
 * Maps one phone number row and ties it to its owner through a pair of plain columns, the owner's
 * internal ID and its PhoneRelatable type, rather than through a foreign key. setRelatable writes
 * that pair and getPhoneRelatable resolves it back through PhoneRelatableDao, so the two must be
 * kept in step. The system-of-record ID is one field that setSORPhoneNumberID, setSORID, getSORID
 * and getPhoneID all share. getLocalisedPhoneType turns the stored type code into display text
 * through the DMPhoneType code table.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.PhoneRelatable;
import com.lanbedex.dm.framework.db.relatables.PhoneRelatableDao;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable
public final class PhoneNumber extends LogicallyDeletable implements Uploadable
{
	/**
	 * Code table that getLocalisedPhoneType looks up with phoneType as the key.
	 */
	private static final String DM_PHONE_NUMBER_TYPE_CODE_TABLE = "DMPhoneType";

	public static final String PHONE_TYPE_MOBILE = "MOBILE";
	public static final String PHONE_TYPE_WORK = "WORK";
	public static final String PHONE_TYPE_HOME = "HOME";

	/**
	 * Column names used by PhoneNumberDao queries; each must match a field name or its explicit
	 * columnName, or those queries match nothing.
	 */
	public static final String COLUMN_NAME_ORDER = "order";
	public static final String COLUMN_NAME_RELATABLE_ID = "relatableID";
	public static final String COLUMN_NAME_RELATABLE_TYPE = "relatedType";
	public static final String COLUMN_NAME_SOR_ID = "sorPhoneNumberID";
	public static final String COLUMN_NAME_DESCRIPTION = "description";

	@DatabaseField(generatedId = true)
	private long internalPhoneNumberID;

	@DatabaseField
	private long relatableID;

	@DatabaseField(canBeNull = false)
	private String phoneNumber;

	@DatabaseField
	private String sorPhoneNumberID;

	/**
	 * ORMLite stores this enum by its name, and PhoneNumberDao matches on it together with
	 * relatableID.
	 */
	@DatabaseField
	private PhoneRelatable.RelatableType relatedType;

	@DatabaseField(columnName = COLUMN_NAME_ORDER)
	private int order;

	@DatabaseField(canBeNull = true)
	private boolean readOnly;

	@DatabaseField(columnName = COLUMN_NAME_DESCRIPTION)
	private String description;

	@DatabaseField(canBeNull = true)
	private String phoneType;

	public PhoneNumber()
	{
	}

	public long getInternalPhoneNumberID()
	{
		return this.internalPhoneNumberID;
	}

	public String getPhoneNumber()
	{
		return this.phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}

	public void setSORPhoneNumberID(String sorPhoneNumberID)
	{
		this.sorPhoneNumberID = sorPhoneNumberID;
	}

	/**
	 * Copies the owner's current internal ID and type, so call it with the owner's ID already set;
	 * a null relatable throws NullPointerException.
	 */
	public void setRelatable(PhoneRelatable relatable)
	{
		this.relatableID = relatable.getInternalID();
		this.relatedType = relatable.getPhoneRelatableType();
	}

	@Override
	public long getInternalID()
	{
		return this.internalPhoneNumberID;
	}

	@Override
	public void setSORID(String sorID)
	{
		this.sorPhoneNumberID = sorID;
	}

	@Override
	public String getSORID()
	{
		return this.sorPhoneNumberID;
	}

	public String getPhoneID()
	{
		return this.sorPhoneNumberID;
	}

	public String getPhoneType()
	{
		return phoneType;
	}

	/**
	 * Returns null when no type was ever set, for example when setRelatable was not called;
	 * otherwise the ID and type pair goes to PhoneRelatableDao.
	 */
	public PhoneRelatable getPhoneRelatable() throws SQLException
	{
		if (relatedType == null)
		{
			return null;
		}
		return PhoneRelatableDao.getInstance().getRelatable(relatableID, relatedType);
	}

	public void setPhoneType(String phoneType)
	{
		this.phoneType = phoneType;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}

	public int getOrder()
	{
		return order;
	}

	public void setOrder(int order)
	{
		this.order = order;
	}

	/**
	 * Returns null for a null or empty type, otherwise the code's value from DMPhoneType; a
	 * non-empty code must be present in that table, because the lookup result is dereferenced
	 * directly.
	 */
	public String getLocalisedPhoneType()
	{
		if (StringUtil.isNullOrEmpty(phoneType))
		{
			return null;
		}
		return CodeLookupCollection.getInstance().get(DM_PHONE_NUMBER_TYPE_CODE_TABLE, phoneType).getValue();
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
}
