/*
 * Lets DiffUtil match frames between an old and a new list, so a reordered or edited frame keeps
 * its row and is only rebound, while a new id counts as a different row.
 */
package com.lanbedex.dm.framework.storyboards

import androidx.recyclerview.widget.DiffUtil
import com.lanbedex.dm.framework.db.Frame

/**
 * Frames are the same item when their internal ids match; a changed order, text or picture
 * rebinds the row.
 */
object FrameDiffCallback : DiffUtil.ItemCallback<Frame>() {

    override fun areItemsTheSame(oldItem: Frame, newItem: Frame): Boolean =
        oldItem.internalID == newItem.internalID

    override fun areContentsTheSame(oldItem: Frame, newItem: Frame): Boolean =
        oldItem.order == newItem.order
                && oldItem.words == newItem.words
                && oldItem.thumbnailPath == newItem.thumbnailPath
}
