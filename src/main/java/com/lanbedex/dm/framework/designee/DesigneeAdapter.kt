/*
 * Shows DesigneeRow items in a RecyclerView, using DiffUtil so that a list passed to submitList
 * only rebinds the rows that changed.
 */
package com.lanbedex.dm.framework.designee

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.lanbedex.dm.framework.R

/**
 * Shows designee rows; rows are the same item when their internal IDs match.
 */
class DesigneeAdapter : ListAdapter<DesigneeRow, DesigneeViewHolder>(DIFF) {

    /**
     * attachToRoot is false because the RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DesigneeViewHolder =
            DesigneeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_designee, parent, false))

    override fun onBindViewHolder(holder: DesigneeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<DesigneeRow>() {
            // Identity uses the internal ID, so a designee whose details change keeps its row and
            // animates as an update.
            override fun areItemsTheSame(oldItem: DesigneeRow, newItem: DesigneeRow) = oldItem.internalID == newItem.internalID
            // Data class equality compares every field, so any changed field triggers a rebind.
            override fun areContentsTheSame(oldItem: DesigneeRow, newItem: DesigneeRow) = oldItem == newItem
        }
    }
}
