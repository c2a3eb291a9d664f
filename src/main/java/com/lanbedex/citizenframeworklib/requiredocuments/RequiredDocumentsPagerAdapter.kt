/*
 * Supplies the pages for the required documents pager. Position 0 is a RequiredDocumentsFragment
 * and position 1 an UploadsFragment, and the page count is 2 or 1 depending on
 * showUploadedDocumentsTab. Titles come from string resources through the given context.
 */
package com.lanbedex.citizenframeworklib.requiredocuments

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.uploads.UploadsFragment
import com.lanbedex.dm.framework.adapters.BaseStatePagerAdapter

class RequiredDocumentsPagerAdapter(
    fragmentManager: FragmentManager,
    private val context: Context,
    private val showUploadedDocumentsTab: Boolean
) : BaseStatePagerAdapter(fragmentManager) {

    /**
     * Each call creates a new fragment. Positions other than 0 and 1 throw, which getCount keeps
     * the pager from requesting.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                RequiredDocumentsFragment()
            }
            1 -> {
                UploadsFragment.newInstance(true)
            }
            else -> {
                throw RuntimeException("Invalid position: $position")
            }
        }
    }

    override fun getCount(): Int {
        // With the flag off only position 0 exists, so the uploads page is never created.
        return if (showUploadedDocumentsTab) {
            2
        } else {
            1
        }
    }

    /**
     * Unknown positions get an empty title instead of throwing as getItem does.
     */
    override fun getPageTitle(position: Int): String {
        return when (position) {
            0 -> {
                context.getString(R.string.required_documents_required_tab)
            }
            1 -> {
                context.getString(R.string.required_documents_uploaded_tab)
            }
            else -> {
                ""
            }
        }
    }
}
