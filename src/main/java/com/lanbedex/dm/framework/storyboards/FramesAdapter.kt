/*
 * Shows a list of Frame items in a RecyclerView, each row holding the frame's words, a thumbnail
 * or an empty-image placeholder, and a delete button. ListAdapter diffs each submitted list
 * through FrameDiffCallback. Each holder looks up its views once and passes clicks to the two
 * constructor callbacks with the frame at its current position. Every bind reads the shared
 * readOnly flag, so changing it rebinds all rows.
 */
package com.lanbedex.dm.framework.storyboards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.Frame
import com.lanbedex.dm.framework.utils.BaseImageUtil
import com.lanbedex.dm.framework.utils.StringUtil

class FramesAdapter(
        private val onFrameClickListener: (frame: Frame) -> Unit,
        private val onDeleteFrameClickListener: (frame: Frame) -> Unit)
    : ListAdapter<Frame, FramesAdapter.FrameViewHolder>(FrameDiffCallback) {

    var readOnly = false
        set(value) {
            field = value
            // A full rebind is needed because flipping readOnly changes no frame, so the list diff
            // would never refresh the visible rows.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.frame_item, parent, false)
        return FrameViewHolder(view)
    }

    override fun onBindViewHolder(holder: FrameViewHolder, position: Int) {
        val frame = getItem(position)
        holder.bind(frame)
    }

    inner class FrameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val wordsView: TextView
        private val emptyImageView: TextView
        private val imageView: ImageView
        private val deleteButton: ImageView
        val borderView: View

        init {
            borderView = itemView.findViewById(R.id.border)
            wordsView = itemView.findViewById(R.id.frame_item_words)
            emptyImageView = itemView.findViewById(R.id.frame_item_image_empty)
            imageView = itemView.findViewById(R.id.frame_item_image)
            deleteButton = itemView.findViewById(R.id.frame_item_delete)

            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while a row is being removed or is not yet laid
                // out, so the check skips such clicks instead of calling getItem with -1.
                if (adapterPosition != RecyclerView.NO_POSITION) onFrameClickListener(getItem(adapterPosition))
            }

            // Set whatever readOnly is now; bind() decides whether the button shows.
            deleteButton.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) onDeleteFrameClickListener(getItem(adapterPosition))
            }
        }

        fun bind(frame: Frame) {

            deleteButton.visibility = if (!readOnly) View.VISIBLE else View.GONE

            wordsView.text = frame.words
            // This one flag decides both whether a thumbnail load starts and which of the image
            // and placeholder views is shown.
            val isNullOrEmpty = StringUtil.isNullOrEmpty(frame.thumbnailPath)

            if (!isNullOrEmpty) {
                BaseImageUtil().getPhotoThumbnail(imageView.context, frame, imageView, false, null)
            }

            // Both visibilities come from the same flag, so exactly one shows; for example, a null
            // thumbnailPath shows only the placeholder text.
            imageView.visibility = if (!isNullOrEmpty) View.VISIBLE else View.GONE
            emptyImageView.visibility = if (isNullOrEmpty) View.VISIBLE else View.GONE
        }
    }
}
