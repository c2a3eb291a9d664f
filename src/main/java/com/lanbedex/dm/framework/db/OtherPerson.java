/*
 * Stores another person in the home as a ProviderClient row in table OthersInHome, reporting
 * OTHER_PERSON as its dynamic-data type.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "OthersInHome")
public class OtherPerson extends ProviderClient {

    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return DynamicDataRelatable.RelatableType.OTHER_PERSON;
    }
}
