/*
 * Models an office so that one object can be stored and also shown on a map. Field values are
 * copied from and to an Office database object, with customData crossing that boundary as a JSON
 * string read and written by Gson. The same instance gives the map its location, marker text and
 * info window, and position supplies the marker label.
 */
package com.lanbedex.citizenframeworklib.data.models

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lanbedex.citizenframeworklib.data.db.Office
import com.lanbedex.dm.framework.db.DynamicData
import com.lanbedex.dm.framework.models.DMLocation
import com.lanbedex.dm.framework.ui.fragments.MapFragment
import com.lanbedex.dm.framework.utils.StringUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class OfficeData(var officeID: String,
                      var title: String,
                      var address: String,
                      var latitude: Double? = null,
                      var longitude: Double? = null,
                      var customData: List<DynamicData>? = null,
                      var distance: Float? = null,
                      var position: Int = 0) : BaseDMData<Office>(), MapFragment.Mappable
{

    // Sets the ID, title and address to empty strings; every other field keeps its default, so
    // both coordinates stay null until they are set.
    constructor() : this("", "", "")

    override fun getLocation(): DMLocation
    {
        val l = DMLocation()
        l.address = address
        l.latitude = latitude
        l.longitude = longitude
        return l
    }

    override fun onInfoWindowClickListener(position: Int, context: Context)
    {
    }

    override fun onMarkerClickListener(context: Context): Boolean
    {
        return false
    }

    override fun showMarker(): Boolean
    {
        return true
    }

    override fun getMarkerText(context: Context): String?
    {
        // The marker is labelled with position, so position 3 gives "3" and the default position
        // gives "0".
        return position.toString()
    }

    override fun getInfoWindow(context: Context, layoutInflater: LayoutInflater?, parent: ViewGroup?): View?
    {
        // The info window is a plain TextView that shows only the title; the inflater and parent
        // are not used.
        val listener = TextView(context)
        listener.text = title
        return listener
    }

    override fun setDetailsFromDBObject(dbObject: Office?)
    {
        // A null database object leaves this object unchanged.
        dbObject?.let { dbOfficeData ->
            officeID = dbOfficeData.officeID
            title = dbOfficeData.title
            address = dbOfficeData.address
            // When the stored JSON is null or empty, customData keeps its current value here and
            // is not cleared.
            if (!StringUtil.isNullOrEmpty(dbOfficeData.customData))
            {
                // Custom data is stored as a JSON list of DynamicData.
                customData = Gson().fromJson(dbOfficeData.customData,
                                             object : TypeToken<List<DynamicData>>() {}.type) as List<DynamicData>
            }
            longitude = dbOfficeData.longitude
            latitude = dbOfficeData.latitude
        }
    }

    override fun assignDetailsToDBObject(dbObject: Office?)
    {
        dbObject?.let { dbOfficeData ->
            dbOfficeData.officeID = officeID
            dbOfficeData.title = title
            dbOfficeData.address = address
            // A null customData leaves the database object's existing JSON in place and does not
            // write null over it.
            if (customData != null)
            {
                dbOfficeData.customData = Gson().toJson(customData)
            }
            dbOfficeData.longitude = longitude
            dbOfficeData.latitude = latitude
        }
    }
}
