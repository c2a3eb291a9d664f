/*
 * Matches program rows across list updates by two IDs and decides when a matched row must be
 * rebound.
 */
package com.lanbedex.citizenframeworklib.applications

import androidx.recyclerview.widget.DiffUtil
import com.lanbedex.citizenframeworklib.data.models.ProgramData

/**
 * A program is the same row when its ID and related record match; its content changed when the
 * shown type or status changed.
 */
object ProgramDataDiffCallback : DiffUtil.ItemCallback<ProgramData>() {

    /**
     * Both IDs must match, so a row whose relatedID changes is treated as removed and re-inserted
     * rather than updated.
     */
    override fun areItemsTheSame(oldItem: ProgramData, newItem: ProgramData): Boolean =
        oldItem.programID == newItem.programID && oldItem.relatedID == newItem.relatedID

    override fun areContentsTheSame(oldItem: ProgramData, newItem: ProgramData): Boolean =
        oldItem.type == newItem.type && oldItem.status == newItem.status
}
