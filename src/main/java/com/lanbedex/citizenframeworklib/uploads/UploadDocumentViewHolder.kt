/*
 * Binds one UploadDocument row. The label shows displayName, and the info icon is visible only
 * when helpText has non-blank text. Tapping the icon passes the bound document to expandHandler.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R

/**
 * View holder for the [UploadDocument]
 *
 * @param itemView The view used as content of the view holder.
 */
class UploadDocumentViewHolder<DOC : UploadDocument>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val labelView: TextView = itemView.findViewById(R.id.row_document_type_name)
    private val infoView: ImageView = itemView.findViewById(R.id.row_document_type_info)

    fun bindData(uploadDocument: DOC, expandHandler: (DOC) -> Unit) {
        // The listener is replaced on every bind, so a recycled row reports its current document.
        infoView.setOnClickListener { expandHandler(uploadDocument) }
        // Each row gets a distinct transition name only if identifiers are unique.
        itemView.transitionName = uploadDocument.identifier
        infoView.visibility = if (uploadDocument.helpText.isNullOrBlank()) View.GONE else View.VISIBLE
        labelView.text = uploadDocument.displayName
    }
}
