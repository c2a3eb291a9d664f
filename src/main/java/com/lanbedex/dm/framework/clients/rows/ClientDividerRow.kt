/*
 * A titled divider placed among client rows; it holds no client, reports a null SOR ID and
 * internal ID -1, and ignores setClient.
 */
package com.lanbedex.dm.framework.clients.rows

import android.widget.TextView

import com.lanbedex.dm.framework.adapters.ClientAdapter
import com.lanbedex.dm.framework.db.Client

class ClientDividerRow(val title: String, val showDivider: Boolean) : ClientAdapter.ClientRow {

    override fun getSORID(): String? {
        return null
    }

    override fun getClient(): Client? {
        return null
    }

    override fun getInternalID(): Long {
        return -1
    }

    override fun setClient(value: Client?) {

    }

    override fun bind(viewHolder: ClientAdapter.ClientViewHolder?) {
        val view: TextView? = viewHolder?.nameView
        view?.text = title
    }

    override fun equals(other: Any?): Boolean {
        // Two dividers are equal when their titles match, whatever their showDivider flags.
        return other is ClientDividerRow && other.title == title
    }
}
