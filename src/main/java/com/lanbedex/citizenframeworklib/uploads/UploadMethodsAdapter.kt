/*
 * Adapter for the bottom-sheet list of upload methods. Each holder binds one UploadMethodAction,
 * and a row tap passes that action to the lambda given in the constructor.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.lanbedex.citizenframeworklib.R

class UploadMethodsAdapter(
    private val onMethodClickListener: (UploadMethodAction) -> Unit
) : ListAdapter<UploadMethodAction, UploadMethodViewHolder>(UploadMethodDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadMethodViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.bottomsheet_list_entry, parent, false)
        val uploadMethodViewHolder = UploadMethodViewHolder(view)
        // The listener is set once per holder and reads the adapter position at click time, so the
        // action reported follows recycling.
        uploadMethodViewHolder.itemView.setOnClickListener {
            onMethodClickListener.invoke(getItem(uploadMethodViewHolder.adapterPosition))
        }
        return uploadMethodViewHolder
    }

    override fun onBindViewHolder(holder: UploadMethodViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }
}
