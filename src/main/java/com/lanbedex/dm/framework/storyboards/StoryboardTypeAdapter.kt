/*
 * Lists storyboard types and tracks one chosen type by its reference. A row click reports the type
 * to onTypeSelected, stores its reference as selectedType, then redraws only the rows matching the
 * old or new selection, so onBindViewHolder hands the current selection to each holder. Assigning
 * selectedType directly redraws nothing.
 */
package com.lanbedex.dm.framework.storyboards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.StoryboardType

class StoryboardTypeAdapter(private val onTypeSelected: (StoryboardType) -> Unit) : ListAdapter<StoryboardType, StoryboardTypeViewHolder>(StoryboardTypeDiffCallback) {

    var selectedType: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryboardTypeViewHolder {
        return StoryboardTypeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_storyboard_type, parent, false)).also { holder ->
            holder.itemView.setOnClickListener {
                val position = holder.adapterPosition
                // The position is NO_POSITION while the holder is being removed or is not yet laid
                // out, so such clicks are ignored.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(position)
                onTypeSelected.invoke(item)
                val previouslySelected = selectedType
                selectedType = item.reference
                val count = itemCount 
                if(count > 0) {
                    // Rows are matched by reference; clicking the already selected type matches
                    // both checks and notifies that row twice.
                    repeat(count) { index -> 
                        val type = getItem(index).reference
                        if (previouslySelected != null && type == previouslySelected) {
                            notifyItemChanged(index)
                        }
                        if (selectedType != null && type == selectedType) {
                            notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: StoryboardTypeViewHolder, position: Int) {
        holder.bind(getItem(position), selectedType)
    }
}
