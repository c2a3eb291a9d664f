/*
 * A document-list entry that marks a category and is positioned by its mutable order.
 */
package com.lanbedex.dm.framework.documents

data class DocumentCategoryHeader(
    val categoryCode: String,
    val label: String,
    override var order: Int
) : DocumentListItem
