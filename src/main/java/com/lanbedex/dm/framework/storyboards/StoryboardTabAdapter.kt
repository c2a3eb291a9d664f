/*
 * Shows storyboards in a RecyclerView backed by a SortedList, so rows keep a fixed order no matter
 * what order they are added in. onCreateViewHolder inflates each row and ties its click to the
 * item at the holder's current position. createSortedList supplies the ordering and identity rules
 * that the list applies whenever items are added or replaced.
 */
package com.lanbedex.dm.framework.storyboards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.adapters.SortedDetailAdapter
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder
import com.lanbedex.dm.framework.db.Storyboard

class StoryboardTabAdapter(
    storyboards: List<StoryboardRow>,
    private val clickListener: (StoryboardRow) -> Unit
) : SortedDetailAdapter<StoryboardRow>(storyboards) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DetailItemViewHolder<StoryboardRow> {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_storyboard, parent, false)
        val holder = StoryboardTabViewHolder(view)

        view.setOnClickListener {
            // The position is read at click time, so a recycled holder reports its current item.
            // NO_POSITION, for example while the row is being removed, skips the callback.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) clickListener(getItem(position))
        }
        return holder
    }

    override fun createSortedList(): SortedList<StoryboardRow> {
        // Incomplete storyboards sort before complete ones; within a status, newest order date first
        return SortedList(StoryboardRow::class.java,
            object : SortedDetailAdapter.DMSortListCallback<StoryboardRow>(this) {
                override fun compare(
                    o1: StoryboardRow?,
                    o2: StoryboardRow?
                ): Int {
                    return if (o1!!.statusRaw == o2!!.statusRaw) {
                        // The arguments are swapped to sort in descending order, so a later order
                        // date comes before an earlier one.
                        o2.orderDate.compareTo(o1.orderDate)
                    } else if (o1.statusRaw == Storyboard.STATUS_COMPLETE) {
                        1
                    } else {
                        -1
                    }
                }

                override fun areItemsTheSame(
                    item1: StoryboardRow?,
                    item2: StoryboardRow?
                ): Boolean {
                    // Rows with the same internalID count as the same storyboard, so adding one
                    // again replaces it instead of duplicating it.
                    return item1!!.internalID == item2!!.internalID
                }

                override fun areContentsTheSame(
                    oldItem: StoryboardRow?,
                    newItem: StoryboardRow?
                ): Boolean = false
            })
    }
}
