/*
 * Binds one storyboard type row, showing its name and marking the view selected when its reference
 * equals the adapter's selected reference.
 */
package com.lanbedex.dm.framework.storyboards

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.StoryboardType

class StoryboardTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val nameView: TextView = itemView.findViewById(R.id.storyboard_type_name)

    fun bind(storyboardType: StoryboardType, selectedType: String?) {
        nameView.text = storyboardType.name
        itemView.isSelected = storyboardType.reference == selectedType
    }
}
