/*
 * Fills the three text views of one storyboard row from a StoryboardRow; the views are looked up
 * once and reused on every bind.
 */
package com.lanbedex.dm.framework.storyboards

import android.view.View
import android.widget.TextView
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder

class StoryboardTabViewHolder(itemView: View) : DetailItemViewHolder<StoryboardRow>(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.row_storyboard_title)
    private val statusView: TextView = itemView.findViewById(R.id.row_storyboard_status)
    private val dateView: TextView = itemView.findViewById(R.id.row_storyboard_date)

    /**
     * The position is not used; the text depends only on the row.
     */
    override fun bindData(item: StoryboardRow, position: Int) {
        titleView.text = item.title
        statusView.text = item.displayType
        dateView.text = item.date
    }
}
