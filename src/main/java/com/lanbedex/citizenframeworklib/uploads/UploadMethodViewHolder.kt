/*
 * Binding writes the action's view ID, icon and text onto a reused row view.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R

/**
 * Row of the upload methods list: the method's icon and name.
 */
class UploadMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val imageView: ImageView = itemView.findViewById(R.id.bottomsheet_list_image)
    private val titleView: TextView = itemView.findViewById(R.id.bottomsheet_list_title)
    private val subtitleView: TextView = itemView.findViewById(R.id.bottomsheet_list_subtitle)

    fun bind(uploadMethodAction: UploadMethodAction) {
        // Each rebind replaces the row's ID with the new action's, dropping the ID of whatever
        // action the holder showed before.
        itemView.id = uploadMethodAction.viewID
        imageView.setImageDrawable(uploadMethodAction.icon)
        titleView.text = uploadMethodAction.text
        // Hidden on every bind; this row never shows the layout's subtitle.
        subtitleView.visibility = View.GONE
    }
}
