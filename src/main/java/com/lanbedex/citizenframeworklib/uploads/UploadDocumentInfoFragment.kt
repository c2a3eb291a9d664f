/*
 * newInstance stores the help text and title in the arguments bundle, so they survive the fragment
 * being recreated. onViewCreated reads them back, tags the root with the shared transition name,
 * fills the heading and renders the help text through StringUtil.setHTML.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.framework.utils.StringUtil

/**
 * Shows the guidance of a document category or type: its name as the heading and its help text
 * (HTML) below. The root carries the row transition name so the row can expand into it.
 */
class UploadDocumentInfoFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_upload_document_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must equal the transition name on the tapped row, or the row-to-screen transition
        // will not match up.
        view.transitionName = getString(R.string.uploads_info_row_transition)
        // Throws if the fragment was created without newInstance, since it then has no arguments.
        val args = requireArguments()
        view.findViewById<TextView>(R.id.upload_document_info_title).text = args.getString(KEY_TITLE)
        StringUtil.setHTML(args.getString(KEY_HELP_TEXT), view.findViewById(R.id.upload_document_info_text))
    }

    companion object {
        private const val KEY_HELP_TEXT = "helpText"
        private const val KEY_TITLE = "title"

        /**
         * The help text comes first and the title second, which is the reverse of how the screen
         * shows them.
         */
        fun newInstance(helpText: String, title: String): UploadDocumentInfoFragment {
            return UploadDocumentInfoFragment().apply {
                arguments = bundleOf(KEY_HELP_TEXT to helpText, KEY_TITLE to title)
            }
        }
    }
}
