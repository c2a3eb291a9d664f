/*
 * Binds offices to rows of a collapsible list and diffs updates by office ID and content. Each row
 * gets the theme's selectable background, and tapping a row opens the details screen for its
 * office. The distance unit is read from shared preferences once, when the adapter is built, and
 * passed to every view holder.
 */
package com.lanbedex.citizenframeworklib.offices

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.OfficeData
import com.lanbedex.dm.framework.collapsiblelist.CollapsibleListAdapter

/**
 * Offices are the same row when their IDs match. OfficeData is a data class, so a change in any
 * shown value (title, address, distance, position) rebinds the row.
 */
private val diffCallback = object : DiffUtil.ItemCallback<OfficeData>() {
    override fun areItemsTheSame(oldItem: OfficeData, newItem: OfficeData): Boolean =
        oldItem.officeID == newItem.officeID

    override fun areContentsTheSame(oldItem: OfficeData, newItem: OfficeData): Boolean =
        oldItem == newItem
}

class OfficesAdapter(context: Context) :
    CollapsibleListAdapter<OfficeData, OfficeViewHolder>(diffCallback) {

    /**
     * The unit is read once per adapter, so a unit changed later only shows in a newly built
     * adapter.
     */
    private val distanceUnit: String = CitizenSharedPreferences(context).distanceUnit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfficeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_office, parent, false)
        val officeViewHolder = OfficeViewHolder(view, distanceUnit)

        // Give each row the theme's ripple/selection background
        val outValue = TypedValue()
        parent.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        officeViewHolder.itemView.setBackgroundResource(outValue.resourceId)

        officeViewHolder.itemView.setOnClickListener {
            // The position is read at click time, not bind time, so it follows moved rows;
            // NO_POSITION, seen during a pending removal or layout, skips the launch.
            val position = officeViewHolder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                OfficeDetailsActivity.launchActivity(
                    parent.context,
                    getItem(position)
                )
            }
        }
        return officeViewHolder
    }

    override fun onBindViewHolder(holder: OfficeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
