/*
 * Lists upload documents in a RecyclerView and reports row taps to the owning fragment's
 * onItemClick. It also hands each holder a callback that opens an info fragment over the content
 * frame, using a container-transform shared-element animation from the tapped row. Each click
 * listener is attached once, when the holder is created, and looks up the item at click time.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.lanbedex.citizenframeworklib.R
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialElevationScale

class UploadDocumentsAdapter<T : UploadDocument>(
    private val fragment: UploadDocumentsFragment<T>
) :
    ListAdapter<T, UploadDocumentViewHolder<T>>(UploadDocumentDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadDocumentViewHolder<T> {
        val inflater = LayoutInflater.from(parent.context)

        val view = inflater.inflate(R.layout.row_document_type, parent, false)
        val viewHolder = UploadDocumentViewHolder<T>(view)
        // The position is read when the click happens rather than captured at bind time, so a
        // recycled holder reports the item it currently shows.
        view.setOnClickListener {
            fragment.onItemClick(getItem(viewHolder.adapterPosition))
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: UploadDocumentViewHolder<T>, position: Int) {
        val item = getItem(position)
        // The lambda receives a document from the holder; when the holder calls it is decided
        // inside bindData.
        holder.bindData(item) {
            // A null helpText is passed on as an empty string, so the info fragment always
            // receives text.
            val guidanceFragment = UploadDocumentInfoFragment.newInstance(it.helpText ?: "", it.displayName)
            guidanceFragment.sharedElementEnterTransition = MaterialContainerTransform().apply {
                drawingViewId = R.id.content_frame
            }
            // Non-growing on exit and growing on reenter: the list scales down as the info
            // fragment covers it and scales back up when Back returns to it.
            fragment.exitTransition = MaterialElevationScale(false)
            fragment.reenterTransition = MaterialElevationScale(true)
            // Reordering is allowed so the shared-element transition can run. The back-stack entry
            // lets Back return to the list. The shared-element name must match the transition name
            // set on the info fragment's target view.
            fragment.requireActivity().supportFragmentManager
                .beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.content_frame, guidanceFragment)
                .addToBackStack(null)
                .addSharedElement(
                    holder.itemView,
                    fragment.getString(R.string.uploads_info_row_transition)
                )
                .commit()
        }
    }
}
