/*
 * Binds one OfficeData to four TextViews that are looked up once, when the holder is built. The
 * distance unit is fixed for each holder, and LocationUtil turns the stored metre value into text
 * in that unit.
 */
package com.lanbedex.citizenframeworklib.offices

import android.view.View
import android.widget.TextView

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.OfficeData
import com.lanbedex.dm.framework.mapcarousel.MappableViewHolder
import com.lanbedex.dm.framework.utils.LocationUtil

/**
 * Row of an office in the list and the map carousel: its number (as on its map marker), title,
 * address and distance in the configured unit.
 */
class OfficeViewHolder(view: View, private val distanceUnit: String) : MappableViewHolder<OfficeData>(view) {

    private val positionView: TextView = view.findViewById(R.id.row_office_position)
    private val titleView: TextView = view.findViewById(R.id.row_office_title)
    private val addressView: TextView = view.findViewById(R.id.row_office_address)
    private val distanceView: TextView = view.findViewById(R.id.row_office_distance)

    override fun bind(item: OfficeData) {
        positionView.text = item.position.toString()
        titleView.text = item.title
        addressView.text = item.address
        // An unknown distance (null or -1) is hidden, so a reused row shows no stale distance.
        val distance = item.distance
        if (distance == null || distance < 0) {
            distanceView.visibility = View.GONE
        } else {
            // The distance is treated as metres and widened to Double; for example, a stored 1500
            // is passed as 1500.0 together with distanceUnit.
            distanceView.text = LocationUtil.convertMetersToUserPreferredDistance(
                itemView.context, distance.toDouble(), distanceUnit)
            distanceView.visibility = View.VISIBLE
        }
    }
}
