/*
 * One case summary shown in a list; only its order field can change after creation.
 */
package com.lanbedex.dm.framework.casesummaries

data class CaseSummaryRow(
    val id: Long,
    val reference: String,
    val type: String,
    val status: String,
    var order: Int
)
