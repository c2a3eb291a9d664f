/*
 * Stores licensed adult clients in the LicensedAdults table, reusing ProviderClient's fields and
 * adding only a dynamic-data relatable type.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.j256.ormlite.table.DatabaseTable;

/**
 * This class represents a provider's licensed adult client.
 */
@DatabaseTable(tableName = "LicensedAdults")
public class LicensedAdult extends ProviderClient
{

	/**
	 * Returns one fixed constant for every instance, whatever its field values.
	 */
	@Override
	public DynamicDataRelatable.RelatableType getDynamicDataRelatableType()
	{
		return DynamicDataRelatable.RelatableType.LICENSED_ADULT;
	}
}
