/*
 * Lists programs in a RecyclerView and reports a tapped row's program to the given callback. List
 * updates are diffed with ProgramDataDiffCallback.
 */
package com.lanbedex.citizenframeworklib.applications

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.ProgramData

class ProgramsAdapter(
    context: Context,
    private val onClickListener: (ProgramData) -> Unit
) : ListAdapter<ProgramData, ProgramItemViewHolder>(ProgramDataDiffCallback) {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * The click listener is set once per holder and reads the position at click time, because a
     * recycled holder shows different items over its life.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramItemViewHolder =
        layoutInflater.inflate(R.layout.row_program, parent, false)
            .let { ProgramItemViewHolder(it) }.also { holder ->
                holder.itemView.setOnClickListener {
                    val position = holder.adapterPosition
                    // The position is NO_POSITION while the row is being removed or the data
                    // changed before layout, and such taps are ignored.
                    if (position != RecyclerView.NO_POSITION) getItem(position).let(onClickListener)
                }
            }

    override fun onBindViewHolder(holder: ProgramItemViewHolder, position: Int) =
        holder.bind(getItem(position))
}
