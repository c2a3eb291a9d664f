/*
 * Subclasses the framework's collapsible list for OfficeData rows shown by OfficeViewHolder, and
 * supplies an OfficesAdapter built from the view's own context as its adapter.
 */
package com.lanbedex.citizenframeworklib.offices

import android.content.Context
import android.util.AttributeSet

import com.lanbedex.citizenframeworklib.data.models.OfficeData
import com.lanbedex.dm.framework.collapsiblelist.CollapsibleList

class OfficesCollapsibleList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    CollapsibleList<OfficeData, OfficeViewHolder>(context, attrs, defStyle) {
    override fun generateAdapter(): OfficesAdapter {
        return OfficesAdapter(context)
    }
}
