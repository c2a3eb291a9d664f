/*
 * Binds a DesigneeRow into a list item that shows the name, dates and comments. bind asks
 * DynamicScreenLoader for the row's contacts, built from its mobile, phone and email values. When
 * contacts exist, the name takes the accent colour and tapping the row shows them; otherwise the
 * row is plain and not clickable. The colours and the ripple background are resolved once per
 * holder and reused on every bind.
 */
package com.lanbedex.dm.framework.designee

import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.DynamicScreenLoader

class DesigneeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @ColorInt
    private val clickableColor = ContextCompat.getColor(itemView.context, R.color.accent)
    @ColorInt
    private val readOnlyColor = ContextCompat.getColor(itemView.context, R.color.list_primary_text)
    private val selectableBackground: Int

    private val nameView: TextView = itemView.findViewById(R.id.row_designee_name)
    private val datesView: TextView = itemView.findViewById(R.id.row_designee_dates)
    private val commentsView : TextView = itemView.findViewById(R.id.row_designee_comments)

    /**
     * Resolves the theme's selectableItemBackground attribute to a resource ID, which becomes the
     * background of clickable rows.
     */
    init {
        with(TypedValue()) {
            itemView.context.theme.resolveAttribute(
                android.R.attr.selectableItemBackground, this, true)
            selectableBackground = resourceId
        }
    }

    fun bind(designeeRow: DesigneeRow) {
        nameView.text = designeeRow.name

        val mobile = designeeRow.mobilePhoneNumber
        val phone = designeeRow.phoneNumber
        val email = designeeRow.emailAddress
        val contacts = DynamicScreenLoader.getContacts(nameView.context, designeeRow.name, mobile, phone, email, false)

        // Both branches set the listener, colour and background because the holder is recycled, so
        // whatever a previous row set must be overwritten.
        if (contacts.isEmpty()) {
            nameView.setTextColor(readOnlyColor)
            itemView.setOnClickListener(null)
            itemView.setBackgroundColor(0)
        }
        else {
            nameView.setTextColor(clickableColor)
            itemView.setOnClickListener { v -> DynamicScreenLoader.showContacts(v.context, contacts) }
            itemView.setBackgroundResource(selectableBackground)
        }

        val comments = designeeRow.comments
        commentsView.text = comments
        commentsView.visibility = if (comments.isNotEmpty()) View.VISIBLE else View.GONE

        datesView.text = designeeRow.formattedDates
    }
}
