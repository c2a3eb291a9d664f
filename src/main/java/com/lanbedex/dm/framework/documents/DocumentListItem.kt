/*
 * Lets headers and documents share one list; order is mutable, so rows can be renumbered.
 */
package com.lanbedex.dm.framework.documents

/**
 * A row of the documents list, either a category header or a document; order is its position in
 * the list.
 */
interface DocumentListItem {
    var order: Int
}
