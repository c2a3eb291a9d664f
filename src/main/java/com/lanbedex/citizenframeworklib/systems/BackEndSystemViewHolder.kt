/*
 * Looks up the widgets of one inflated list row and fills them from a BackEndSystemListData,
 * hiding the icon, body and connect button when the item has nothing for them. The constructor
 * runs once per row view; bindData runs each time the row is reused for another item.
 */
package com.lanbedex.citizenframeworklib.systems

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.framework.utils.StringUtil

class BackEndSystemViewHolder(itemView: View) {

    private val iconView: ImageView
    private val nameView: TextView
    private val statusView: TextView
    private var bodyView:TextView

    private val connectView: ImageView

    init {
        itemView.setBackgroundColor(Color.TRANSPARENT)

        iconView = itemView.findViewById(R.id.row_list_large_leading_icon)
        nameView = itemView.findViewById(R.id.row_list_heading)
        statusView = itemView.findViewById(R.id.row_list_subtitle)
        bodyView = itemView.findViewById(R.id.row_list_body)
        connectView = itemView.findViewById(R.id.row_list_icon)
        connectView.setImageResource(R.drawable.ic_connect)
    }

    fun bindData(item: BackEndSystemListData,
                 clickListener: (backEndSystem: BackEndSystemListData) -> Unit) {
        nameView.text = item.name
        statusView.text = item.status

        val iconResID = item.iconResID
        // Both branches set visibility, since a reused row may still hide or show the icon left by
        // its previous item.
        if (iconResID == null) {
            iconView.visibility = View.GONE
        } else {
            iconView.setImageResource(iconResID)
            iconView.visibility = View.VISIBLE
        }

        val messageText = item.body
        val showMessage = StringUtil.isNotNullOrEmpty(messageText)
        bodyView.text = messageText
        bodyView.visibility = if (showMessage) View.VISIBLE else View.GONE

        connectView.visibility = if (item.canConnect) View.VISIBLE else View.GONE
        // The listener is replaced on every bind, so a tap reports the item currently shown, not
        // the one the row first held.
        connectView.setOnClickListener {
            clickListener(item)
        }
    }
}
