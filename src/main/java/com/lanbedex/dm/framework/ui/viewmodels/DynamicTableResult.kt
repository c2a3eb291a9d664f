package com.lanbedex.dm.framework.ui.viewmodels

import com.lanbedex.dm.framework.data.DynamicScreenData

/**
 * A dynamic table's view screen with the values to show in it. success is false when the values
 * could not be loaded, and data is then empty.
 */
data class DynamicTableResult(
    val dynamicScreenData: DynamicScreenData,
    val data: HashMap<String, String>,
    val success: Boolean
)
