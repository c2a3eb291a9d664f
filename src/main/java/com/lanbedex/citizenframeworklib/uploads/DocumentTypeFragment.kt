/*
 * Lists the stored document types and lets the host activity, which must implement
 * DocumentTypeContainer, know when the list loads and which type was picked. The arguments choose
 * one of two filters: an explicit list of allowed codes, or, when that list is missing or empty,
 * the case type. onCreate clears the shared UploadDocumentResult message. onResume then shows any
 * message set after that as an alert. onResume does not clear the message, so it appears on every
 * resume until it is set again.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.networking.AnalyticsScreen
import com.lanbedex.dm.framework.utils.AlertUtil
import com.lanbedex.dm.framework.utils.StringUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fragment for listing the document type.
 *
 */
class DocumentTypeFragment : UploadDocumentsFragment<DocumentTypeData>(), AnalyticsScreen {

    interface DocumentTypeContainer {

        fun onDocumentTypeFragmentLoad()

        fun onDocumentTypeSelected(documentType: DocumentTypeData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing here keeps a message left over from an earlier screen from appearing on the
        // first resume.
        UploadDocumentResult.setMessage(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Unlike the categories fragment, injection happens after onCreate, when the view is
        // created.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
        (requireActivity() as DocumentTypeContainer).onDocumentTypeFragmentLoad()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * @return Returns true if the document type is allowed for the given case type.
     */
    private fun isValid(documentTypeData: DocumentTypeData, caseType: String?): Boolean {

        val allowedCaseTypes = documentTypeData.caseTypes

        // Case type "X" with caseTypes ["X","Y"] gives true, and with ["Y"] gives false. A
        // non-empty case type with an empty caseTypes list also gives false, because any on an
        // empty list is false. A null or empty case type, or null caseTypes, accepts the type.
        return if (StringUtil.isNullOrEmpty(caseType) || allowedCaseTypes == null) true else allowedCaseTypes.any { it == caseType }
    }

    override fun onResume() {
        super.onResume()
        val message = UploadDocumentResult.getMessage()
        if (!StringUtil.isNullOrEmpty(message)) {
            with(requireContext()) {
                AlertUtil().showNotificationAlert(
                        this,
                        message,
                        getString(R.string.common_label_ok)
                )
            }
        }
    }

    /**
     * Runs on the IO dispatcher because DocumentTypeLoader reads stored data. When allowedTypes
     * has entries, the case type is ignored entirely.
     */
    override suspend fun listUploadDocuments(): ArrayList<DocumentTypeData> = withContext(Dispatchers.IO) {

        val documentTypes: ArrayList<DocumentTypeData> = ArrayList()
        val rawDocumentTypes = DocumentTypeLoader().listDocumentTypes()

        val caseType = arguments?.getString(KEY_CASE_TYPE)
        val allowedTypes = arguments?.getStringArray(KEY_ALLOWED_TYPES)
        if (allowedTypes != null && allowedTypes.isNotEmpty()) {
            rawDocumentTypes.forEach {
                // Allowed types are matched against each type's code, not its identifier.
                if (allowedTypes.any { allowedType -> allowedType == it.code }) {
                    documentTypes.add(it)
                }
            }
        } else { // Filter by case type
            rawDocumentTypes.forEach {
                if (isValid(it, caseType)) {
                    documentTypes.add(it)
                }
            }
        }

        documentTypes
    }

    /**
     * The unchecked cast throws if the host activity does not implement DocumentTypeContainer.
     */
    override fun onItemClick(uploadDocument: DocumentTypeData) {
        (requireActivity() as DocumentTypeContainer).onDocumentTypeSelected(uploadDocument)
    }

    override fun getName(): String {
        return "Uploads: Document Type"
    }

    companion object {

        private const val KEY_ALLOWED_TYPES = "allowedTypes"
        private const val KEY_CASE_TYPE = "case_type"

        /**
         * @param caseType Filter the document types displayed using the case type.
         * @return A instance of the fragment [DocumentTypeFragment].
         */
        fun newInstance(allowedTypes: Array<String>?, caseType: String?): DocumentTypeFragment {
            val fragment = DocumentTypeFragment()
            // Both values may be null. listUploadDocuments reads back null in that case and falls
            // through to the less restrictive filter.
            val args = bundleOf(KEY_ALLOWED_TYPES to allowedTypes, KEY_CASE_TYPE to caseType)
            fragment.arguments = args
            return fragment
        }
    }
}
