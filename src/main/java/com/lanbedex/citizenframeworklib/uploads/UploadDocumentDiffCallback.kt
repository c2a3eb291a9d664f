/*
 * Works for any UploadDocument list. A false content check makes RecyclerView rebind the row, and
 * two null help texts count as equal.
 */
package com.lanbedex.citizenframeworklib.uploads

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same item when their identifiers match, and unchanged when name and help text
 * match too.
 */
class UploadDocumentDiffCallback<T : UploadDocument> : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean =
        oldItem.identifier == newItem.identifier

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean =
        oldItem.displayName == newItem.displayName && oldItem.helpText == newItem.helpText
}
