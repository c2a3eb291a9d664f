/*
 * Shows the document categories stored locally, optionally narrowed to a set of identifiers passed
 * through newInstance, and reports events to the host activity. The host must implement
 * DocumentCategoryContainer. onViewCreated casts to it without a check, while onItemClick checks
 * it and ignores the tap otherwise.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.lanbedex.citizenframeworklib.data.models.DocumentCategoryData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.networking.AnalyticsScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fragment for listing the document categories.
 *
 */
class DocumentCategoriesFragment : UploadDocumentsFragment<DocumentCategoryData>(), AnalyticsScreen {

    init {
        // Injection runs in the constructor, so it happens before any lifecycle callback.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    interface DocumentCategoryContainer {
        fun onDocumentCategoryFragmentLoad()
        fun onDocumentCategorySelected(documentCategory: DocumentCategoryData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as DocumentCategoryContainer).onDocumentCategoryFragmentLoad()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Loading runs on the IO dispatcher because the loader reads the database through
     * Transaction.get. For example, categories ["a","b"] keep only rows whose identifier is "a" or
     * "b"; a null or empty array returns every stored category.
     */
    override suspend fun listUploadDocuments(): List<DocumentCategoryData> = withContext(Dispatchers.IO) {
        val list = DocumentCategoryLoader().listDocumentCategories()
        // Filter by the categories provided as an argument
        val categories = arguments?.getStringArray(KEY_CATEGORIES)
        // A null array comes from newInstance being called without categories, since bundleOf
        // stores the null value as it is.
        if (categories != null && categories.isNotEmpty()) {
            list.filter { it.identifier in categories }
        } else { list }
    }

    /**
     * Callback on document tap.
     *
     * @param uploadDocument the document that was clicked.
     */
    override fun onItemClick(uploadDocument: DocumentCategoryData) {
        val parent = activity
        // If the fragment is detached (activity is null) or the host does not implement the
        // container, the tap is ignored.
        if (parent is DocumentCategoryContainer) {
            parent.onDocumentCategorySelected(uploadDocument)
        }
    }

    override fun getName(): String {
        return "Uploads: Document Category"
    }

    companion object {

        /**
         * newInstance writes this key and listUploadDocuments reads it, so both must use the same
         * key.
         */
        private const val KEY_CATEGORIES = "categories"

        /**
         * @param categories Filter the categories displayed using the identifier.
         * @return A instance of the fragment [DocumentCategoriesFragment].
         */
        fun newInstance(categories: Array<String>?=null): DocumentCategoriesFragment {
            val fragment = DocumentCategoriesFragment()
            val args = bundleOf(KEY_CATEGORIES to categories)
            fragment.arguments = args
            return fragment
        }

    }

}
