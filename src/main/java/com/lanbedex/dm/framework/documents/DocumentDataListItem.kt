/*
 * A document-list row that pairs display fields with the downloadable Document and an optional
 * category code, and is positioned by its mutable order.
 */
package com.lanbedex.dm.framework.documents

import com.lanbedex.dm.framework.db.Document
import java.util.Date

data class DocumentDataListItem(
    val internalID: Long,
    val title: String,
    val displayDate: String,
    val createdDateTime: Date,
    val documentHeaderID: String,
    val downloadable: Document,
    val categoryCode: String?,
    override var order: Int
) : DocumentListItem
