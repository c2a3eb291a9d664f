/*
 * Carries a load outcome from the view model to the fragment: items plus screen configuration for
 * an online or offline load, or an optional error message.
 */
package com.lanbedex.dm.framework.dynamic

import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.db.DynamicScreenItem

sealed class UserDynamicListResult {
    class SuccessResult(
        val items: List<DynamicScreenItem>,
        val dynamicScreenData: DynamicScreenData
    ) : UserDynamicListResult()

    class OfflineResult(
        val items: List<DynamicScreenItem>,
        val dynamicScreenData: DynamicScreenData
    ) : UserDynamicListResult()

    class ErrorResult(val message: String?) : UserDynamicListResult()
}
