/*
 * Presents a user, identified only by username, to the dynamic data and dynamic screen item code.
 * The username serves as the SOR ID and the screen reference is empty. Details always count as
 * loaded, and update has nothing to do.
 */
package com.lanbedex.dm.framework.dynamic

import com.lanbedex.dm.framework.db.DynamicData
import com.lanbedex.dm.framework.db.DynamicDataDAO
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable

class User(private val username: String) : DynamicDataRelatable, DynamicScreenItemRelatable {
    override fun getSORID(): String? = username

    //region - Dynamic screen item relatable

    override fun getDynamicScreenItemRelatableType(): DynamicScreenItemRelatable.RELATABLE_TYPE = DynamicScreenItemRelatable.RELATABLE_TYPE.USER

    override fun getDynamicScreenReference(): String? = ""

    //endregion

    //region - Dynamic data relatable

    override fun getDynamicDataRelatableType(): DynamicDataRelatable.RelatableType = DynamicDataRelatable.RelatableType.USER

    override fun getInternalID(): Long = 0

    /**
     * The DAO is queried on every call, and nothing is cached here.
     */
    override fun getDynamicData(): List<DynamicData> = DynamicDataDAO.getInstance().listByRelatable(this)

    override fun isReadOnly(): Boolean = false

    override fun isDetailsLoaded(): Boolean = true

    override fun update() {
        // NA
    }

    //endregion
}
