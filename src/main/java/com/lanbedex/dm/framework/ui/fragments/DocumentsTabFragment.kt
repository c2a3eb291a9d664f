/*
 * Shows the documents linked to one relatable record as a list, grouped by category, with an
 * optional category filter spinner as the list header. newInstance stores the relatable's id and
 * type in the arguments, and the relatable is rebuilt from them on first use. Each list build
 * reads all of its documents from DocumentDao, applies the current filter, adds category headers
 * when more than one category is present, and numbers the items in display order. While resumed,
 * the fragment hands its adapter to DocumentDownloadManager and listens for local broadcasts:
 * "documentDownloaded" refreshes one item and "updateDetails" rebuilds the whole list.
 */
package com.lanbedex.dm.framework.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter
import com.lanbedex.dm.framework.adapters.DocumentTabAdapter
import com.lanbedex.dm.framework.adapters.FilterAdapter
import com.lanbedex.dm.framework.db.Document
import com.lanbedex.dm.framework.db.DocumentDao
import com.lanbedex.dm.framework.db.relatables.DocumentRelatable
import com.lanbedex.dm.framework.db.relatables.DocumentRelatableDao
import com.lanbedex.dm.framework.documents.DocumentCategoryHeader
import com.lanbedex.dm.framework.documents.DocumentDataListItem
import com.lanbedex.dm.framework.documents.DocumentFilterPreference
import com.lanbedex.dm.framework.documents.DocumentListItem
import com.lanbedex.dm.framework.json.JSONMenu
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.networking.DocumentDownloadManager
import com.lanbedex.dm.framework.utils.CodeLookupCollection
import com.lanbedex.dm.framework.utils.DateUtil
import javax.inject.Inject

class DocumentsTabFragment : BaseDetailTabListFragment() {
    private var documentTabAdapter: DocumentTabAdapter? = null
    /**
     * Holds a category code, "ALL" or null; it stays null unless onViewCreated finds documents
     * with category codes and loads the saved value.
     */
    var filter: String? = null
    @Inject lateinit var filterPreference: DocumentFilterPreference

    /**
     * Code and display-text pairs for every row of the category lookup table, in table order;
     * lazy, so the table is read once on first use.
     */
    private val allPossibleFilters: List<Pair<String, String>> by lazy {
        CodeLookupCollection.getInstance().getTable(TABLE_DOCUMENT_CATEGORY).map { Pair(it.code, it.value) }
    }

    /**
     * Requires the arguments written by newInstance; a missing type string becomes "", which the
     * enum valueOf rejects with an IllegalArgumentException.
     */
    private val documentRelatable: DocumentRelatable by lazy {
        val arguments = requireArguments()
        val contentId = arguments.getLong(KEY_DOCUMENT_RELATABLE_ID)
        val type = DocumentRelatable.RELATABLE_TYPE.valueOf(
            arguments.getString(
                KEY_DOCUMENT_RELATABLE_TYPE) ?: ""
        )

        DocumentRelatableDao.getInstance().getDocumentRelatable(contentId, type)
    }

    companion object {
        private const val KEY_DOCUMENT_RELATABLE_ID = "documentRelatableID"
        private const val KEY_DOCUMENT_RELATABLE_TYPE = "documentRelatableType"
        private const val TABLE_DOCUMENT_CATEGORY = "DMDocumentCategory"

        fun newInstance(documentRelatable: DocumentRelatable, menu: JSONMenu): DocumentsTabFragment {
            val fragment = DocumentsTabFragment()

            val arguments = bundleOf(
                KEY_DOCUMENT_RELATABLE_ID to documentRelatable.internalID,
                KEY_DOCUMENT_RELATABLE_TYPE to documentRelatable.documentRelatableType.toString()
            )

            // Menu data goes into the same bundle before it is attached, so the fragment receives
            // both the relatable keys and the menu.
            addMenuArguments(menu, arguments)
            fragment.arguments = arguments

            return fragment
        }
    }

    init {
        // Injection runs at construction, so filterPreference is set before any lifecycle callback
        // reads it.
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this)
    }

    private val downloadCompleteBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Broadcasts that arrive before getAdapter has built the adapter, or that lack a
            // documentID extra, are ignored.
            val adapter = documentTabAdapter ?: return
            val documentID = intent?.getStringExtra("documentID") ?: return

            val document = DocumentDao.getInstance().readAtMostOneBySORDocumentID(documentID)

            // If the document is part of the list, update its list item
            val listIndex = adapter.indexOf(document.internalID)
            // -1 means the document is not shown, for example because the current category filter
            // hides it; the replacement item keeps the old order value, so its position does not
            // change.
            if (listIndex != -1) {
                val oldItem = adapter.getItem(listIndex)
                adapter.updateItem(parseDocument(document, oldItem.order))
            }

            // If the download was not successful and the user is offline, show a snackbar
            if (!intent.getBooleanExtra("success", false) && !ConnectionUtil.getInstance().isOnline) {
                val snackbarIntent = Intent("broadcastShowSnackBar")
                snackbarIntent.putExtra("snackbarText", getString(R.string.document_download_offline))
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(snackbarIntent)
            }
        }
    }


    /**
     * Any "updateDetails" broadcast rebuilds the full list from the database using the current
     * filter.
     */
    private val caseDetailsLoadedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Documents are read here only to learn which categories exist; the list itself is built
        // in getAdapter.
        val databaseDocuments = DocumentDao.getInstance().readAllByDocumentRelatable(documentRelatable)

        val documentMap = databaseDocuments.groupBy { it.documentCategoryCode }
        val allCodes = documentMap.keys.filterNotNull()

        // The spinner is added only when at least one document has a non-null category code;
        // otherwise filter stays null and parseDocuments keeps every document.
        if (allCodes.isNotEmpty()) {
            filter = filterPreference.loadFilter(documentRelatable)

            val spinner = AppCompatSpinner(requireContext())
            // "ALL" is always at index 0, followed only by the categories the documents use, in
            // lookup-table order; with table rows A, B, C and documents in C and A, the list is
            // ALL, A, C.
            val list = mutableListOf(Pair("ALL", "All"))
            list.addAll(allPossibleFilters.filter { allCodes.contains(it.first) })

            val textList = list.toList()

            val filterValues = textList.map { it.second }.toTypedArray()
            val filterAdapter = FilterAdapter(requireActivity(), 0, filterValues)

            spinner.adapter = filterAdapter
            spinner.setBackgroundColor(Color.TRANSPARENT)

            val _filter = filter
            // A saved code that no longer matches any entry gives -1, so the spinner stays on its
            // first entry, "ALL".
            val selectedIndex = textList.indexOfFirst { it.first == _filter }
            if (_filter != null && selectedIndex != -1) {
                spinner.setSelection(selectedIndex)
            }

            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    val code = textList[position].first
                    // The spinner also reports its initial selection; this check stops that from
                    // saving and reloading again when it matches the saved filter. If no filter
                    // was saved (null), the first callback at position 0 saves "ALL" and refreshes
                    // the list.
                    if (filter != code) {
                        filter = code
                        filterPreference.saveFilter(documentRelatable, code)

                        updateList()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) { } // Ignore
            }

            setHeaderView(spinner)
        }
    }

    /**
     * Each call builds a new adapter from a fresh database read and also registers it with
     * DocumentDownloadManager.
     */
    override fun getAdapter(): BaseDetailAdapter<DocumentListItem> {
        val databaseDocuments = DocumentDao.getInstance().readAllByDocumentRelatable(documentRelatable)

        val listDataItems = parseDocuments(databaseDocuments)
        documentTabAdapter = DocumentTabAdapter(requireContext(), listDataItems)

        DocumentDownloadManager.getInstance().adapter = documentTabAdapter

        return documentTabAdapter as DocumentTabAdapter
    }

    private fun parseDocuments(databaseDocuments: List<Document>): List<DocumentListItem> {
        // Once any filter is set, even "ALL", documents whose category code is blank or missing
        // from the lookup table are dropped; when the filter is null, every document is kept.
        val filterList = allPossibleFilters.map { it.first }
        var docs = databaseDocuments

        val currentFilter = filter
        if (currentFilter != null) {
            docs = docs.filter {
                val code = it.documentCategoryCode
                !code.isNullOrBlank() && filterList.contains(code)
            }
        }

        val filteredDocuments = if (currentFilter != null && currentFilter != "ALL") {
            docs.filter { it.documentCategoryCode == currentFilter }
        } else {
             docs
        }

        // Categories of all documents before the category filter is applied
        val allCategories = docs.groupBy { it.documentCategoryCode }.keys

        // This index is only provisional; the final order is reassigned after grouping and
        // sorting.
        val parsedDocuments = filteredDocuments.mapIndexed { index, document ->
            parseDocument(document, index)
        }

        // Null category codes are grouped under "", which can only happen while the filter is
        // null.
        val documents = parsedDocuments.groupBy { it.categoryCode ?: "" }
        val groupedList = mutableListOf<DocumentListItem>()
        // Headers depend on the categories present before the category filter is applied; with
        // documents in A and B and filter A, allCategories has size 2, so A still gets a header.
        val showCategory = allCategories.size > 1
        val codeLookup = CodeLookupCollection.getInstance()

        // groupBy keeps first-appearance order, so groups follow the order of filteredDocuments;
        // the header's index is overwritten by the final renumbering.
        documents.entries.forEachIndexed { index, (categoryCode, list) ->
            if (showCategory) {
                val categoryText = codeLookup.get(TABLE_DOCUMENT_CATEGORY, categoryCode).value
                groupedList.add(DocumentCategoryHeader(categoryCode, categoryText, index))
            }

            // Newest documents first
            val listedDocuments = list.sortedByDescending { it.createdDateTime }

            groupedList.addAll(listedDocuments)
        }

        // Headers and documents are numbered 0 to n-1 in display order; the download receiver
        // reuses this value when it replaces an item.
        groupedList.forEachIndexed { index, item -> item.order = index  }

        return groupedList
    }

    private fun parseDocument(document: Document, order: Int): DocumentDataListItem {
        return DocumentDataListItem(
            internalID = document.internalID,
            title = document.title,
            displayDate = DateUtil.getSystemFormattedHumanReadableDate(requireContext(), document.createdDateTime),
            createdDateTime = document.createdDateTime,
            documentHeaderID = document.sorDocumentHeaderID,
            downloadable = document,
            categoryCode = document.documentCategoryCode,
            order = order
        )
    }

    override fun onResume() {
        super.onResume()

        // Context and adapter are handed over on every resume because onPause clears the manager's
        // adapter.
        DocumentDownloadManager.getInstance().context = requireContext()
        DocumentDownloadManager.getInstance().adapter = documentTabAdapter

        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            downloadCompleteBroadcastReceiver,
            IntentFilter("documentDownloaded")
        )

        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            caseDetailsLoadedReceiver,
            IntentFilter("updateDetails")

        )

    }

    override fun onPause() {
        // Both receivers are unregistered before super.onPause, so broadcasts stop reaching this
        // fragment while it is paused.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(caseDetailsLoadedReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(downloadCompleteBroadcastReceiver)

        DocumentDownloadManager.getInstance().adapter = null

        super.onPause()
    }

    override fun updateList() {
        // If getAdapter has not run yet, documentTabAdapter is null, the rebuilt list is discarded
        // and nothing changes.
        val databaseDocuments = DocumentDao.getInstance().readAllByDocumentRelatable(documentRelatable)
        val listDataItems = parseDocuments(databaseDocuments)
        documentTabAdapter?.updateAll(listDataItems)
    }

    override fun getEmptyText(): String { return getString(R.string.no_documents)  }
    override fun getOfflineText(): String { return getString(R.string.no_documents_offline)  }
    override fun isDetailsLoaded(): Boolean { return documentRelatable.isDetailsLoaded }
    override fun getEmptyImageResID(): Int { return R.drawable.documents_tab_empty }
    override fun shouldAddDivider(): Boolean { return false }
}
