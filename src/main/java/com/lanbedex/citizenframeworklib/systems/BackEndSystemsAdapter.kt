/*
 * Supplies rows for a list of back-end systems, reusing recycled row views and passing each tap on
 * a row's connect button to the listener given at construction.
 */
package com.lanbedex.citizenframeworklib.systems

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseDMAdapter

class BackEndSystemsAdapter(context: Context, private val clickListener: (backEndSystem: BackEndSystemListData) -> Unit) : BaseDMAdapter<BackEndSystemListData>(context) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var infoRow = convertView
        val holder: BackEndSystemViewHolder
        // A new row is inflated without attaching it to the parent, because the list adds it
        // itself; the holder is kept in the tag so reused rows skip the view lookups.
        if (infoRow == null) {
            infoRow = layoutInflater.inflate(R.layout.row_list, parent, false)
            holder = BackEndSystemViewHolder(infoRow)
            infoRow.tag = holder
        } else {
            holder = infoRow.tag as BackEndSystemViewHolder
        }

        val systemData = getItem(position)
        holder.bindData(systemData, clickListener)
        return infoRow
    }
}
