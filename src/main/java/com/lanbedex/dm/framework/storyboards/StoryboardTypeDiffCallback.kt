/*
 * Lets DiffUtil keep a storyboard type's row when only its name changed, rebinding it rather than
 * removing and re-adding it.
 */
package com.lanbedex.dm.framework.storyboards

import androidx.recyclerview.widget.DiffUtil
import com.lanbedex.dm.framework.db.StoryboardType

/**
 * Types are matched on their reference; the name is the only content shown.
 */
object StoryboardTypeDiffCallback : DiffUtil.ItemCallback<StoryboardType>() {

    override fun areItemsTheSame(oldItem: StoryboardType, newItem: StoryboardType): Boolean =
        oldItem.reference == newItem.reference

    /**
     * A change to any other field never triggers a rebind.
     */
    override fun areContentsTheSame(oldItem: StoryboardType, newItem: StoryboardType): Boolean =
        oldItem.name == newItem.name
}
