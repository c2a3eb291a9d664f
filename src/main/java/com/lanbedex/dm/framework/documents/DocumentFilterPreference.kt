/*
 * Persists one document filter string per relatable in shared preferences, keyed by the
 * relatable's type and internal ID. Loading falls back to the all-documents filter when nothing
 * has been saved for that key.
 */
package com.lanbedex.dm.framework.documents

import android.content.SharedPreferences
import com.lanbedex.dm.framework.db.relatables.DocumentRelatable
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import javax.inject.Inject

class DocumentFilterPreference @Inject constructor(
    lanbedexSharedPreferences: LanbedexSharedPreferences
) {
    private val sharedPreferences: SharedPreferences = lanbedexSharedPreferences.sharedPreferences

    fun loadFilter(relatable: DocumentRelatable): String =
        sharedPreferences.getString(getDocumentFilterKey(relatable), null) ?: DOCUMENT_FILTER_ALL

    fun saveFilter(relatable: DocumentRelatable, filter: String) {
        with(sharedPreferences.edit()) {
            putString(getDocumentFilterKey(relatable), filter)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a loadFilter straight after this already sees the new value.
            apply()
        }
    }

    /**
     * Type and ID are joined with no separator: a type that prints as DOC with ID 12 gives
     * documentFilterDOC12.
     */
    private fun getDocumentFilterKey(documentRelatable: DocumentRelatable): String = "documentFilter${documentRelatable.getDocumentRelatableType()}${documentRelatable.getInternalID()}"

    companion object {
        const val DOCUMENT_FILTER_ALL = "ALL"
    }
}
