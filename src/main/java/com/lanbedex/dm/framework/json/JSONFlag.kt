/*
 * Immutable record holding a flag ID, its header ID, a position and a label.
 */
package com.lanbedex.dm.framework.json

data class JSONFlag(
    val attachmentFlagID: String,
    val attachmentHeaderID: String,
    val position: Int,
    val label: String
)
