/*
 * Holds one storyboard row ready for display; the three getters only alias id, status and sortDate
 * under the names the adapter reads.
 */
package com.lanbedex.dm.framework.storyboards

import java.util.Date

/**
 * One row of the storyboard tab. The adapter sorts on the raw status and the order date, and
 * matches rows on the internal id.
 */
data class StoryboardRow(
    val id: Long,
    val title: String,
    val displayType: String,
    val status: String?,
    val date: String,
    val sortDate: Date
) {
    val internalID: Long
        get() = id

    val statusRaw: String?
        get() = status

    val orderDate: Date
        get() = sortDate
}
