/*
 * Shared stateless callback: the method identifies the row, and only a text change counts as new
 * content, so a changed icon or view ID alone brings no rebind.
 */
package com.lanbedex.citizenframeworklib.uploads

import androidx.recyclerview.widget.DiffUtil

/**
 * Upload methods are the same row when their method matches.
 */
object UploadMethodDiffCallback : DiffUtil.ItemCallback<UploadMethodAction>() {

    override fun areItemsTheSame(oldItem: UploadMethodAction, newItem: UploadMethodAction): Boolean =
        oldItem.method == newItem.method

    override fun areContentsTheSame(oldItem: UploadMethodAction, newItem: UploadMethodAction): Boolean =
        oldItem.method == newItem.method && oldItem.text == newItem.text
}
